/*
 * Stores any Serializable payload in one generic table row, tagged with a type string, a long
 * timestamp and up to three optional string parameters. Every constructor funnels into init and
 * passes null for the parameters it does not take. ORMLite writes the content as serialized bytes.
 */
package fr.ixsadex.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SerializedData implements Serializable, IIdentifiable {

	public SerializedData(long timestamp, String type, Serializable content) {
		init(timestamp, type, content, null, null, null);
	}

	public SerializedData(long timestamp, String type, Serializable content, String paramOne) {
		init(timestamp, type, content, paramOne, null, null);
	}

	public SerializedData(long timestamp, String type, Serializable content, String paramOne, String paramTwo) {
	    init(timestamp, type, content, paramOne, paramTwo, null);
    }

    public SerializedData(long timestamp, String type, Serializable content, String paramOne, String paramTwo, String paramThree) {
		init(timestamp, type, content, paramOne, paramTwo, paramThree);
    }

    /**
     * Generated on insert, so it is 0 until the row has been created.
     */
    @DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	long timestamp;
	@DatabaseField(columnName = "type")
	String mType;
	/**
	 * Stored as Java-serialized bytes, so reading a row back needs the payload's class to still
	 * deserialize from that form.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	Serializable content;

	@DatabaseField(columnName = "paramOne")
	String paramOne;

	@DatabaseField(columnName = "paramTwo")
	String paramTwo;

    @DatabaseField(columnName = "paramThree")
    String paramThree;

	public SerializedData() {
		// all persisted classes must define a no-arg constructor with at
		// least package visibility
	}

	/**
	 * Sets all six fields at once, so the constructors differ only in which arguments stay null.
	 */
	private void init(long timestamp, String type, Serializable content, String paramOne, String paramTwo, String paramThree){
	    this.mType = type;
	    this.timestamp = timestamp;
	    this.content = content;
	    this.paramOne = paramOne;
	    this.paramTwo = paramTwo;
        this.paramThree = paramThree;

    }
	@Override
	public String toString() {
		// content.toString() throws a NullPointerException when content is null, which it is on an
		// instance built with the no-arg constructor until ORMLite fills it.
		return "id=" + this.id + ", ts=" + this.timestamp + ", type=" + mType + ", paramOne=" + paramOne + ", paramTwo="+ paramTwo
				+ ", paramThree="+ paramThree
                + ", content=" + content.toString();
	}

	public Serializable getContent() {
		return this.content;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public String getType() {
		return this.mType;
	}

	@Override
	public int getId(){
	    return id;
	}

	public String getParamOne(){
	    return paramOne;
	}
	public String getParamTwo(){
	    return paramTwo;
	}
    public String getParamThree(){
        return paramThree;
    }
}
