/*
 * Keeps the same kind of generic serialized row as SerializedData, in its own table but without a
 * timestamp column. The constructors take zero to three string parameters, or copy a
 * SerializedData. All of them go through init, with null for any absent parameter.
 */
package fr.ixsadex.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SerializedOldData implements Serializable, IIdentifiable {

    public SerializedOldData(String type, Serializable content) {
        init(type, content, null, null, null);
    }

    public SerializedOldData(String type, Serializable content, String paramOne) {
    	init(type, content, paramOne, null, null);
    }

    public SerializedOldData(String type, Serializable content, String paramOne, String paramTwo) {
        init(type, content, paramOne, paramTwo, null);
    }

    public SerializedOldData(String type, Serializable content, String paramOne, String paramTwo, String paramThree) {
    	init(type, content, paramOne, paramTwo, paramThree);
    }

    /**
     * Copies type, content and the three parameters, but not the id or the timestamp, so the new
     * row gets its own id on insert. content is the same object the source returns, not a copy.
     */
    public SerializedOldData(SerializedData serializedData) {
        init(serializedData.getType(), serializedData.getContent(), serializedData.getParamOne(), serializedData.getParamTwo(), serializedData.getParamThree());
    }

	/**
	 * Generated on insert, and 0 before that.
	 */
	@DatabaseField(generatedId = true)
	int id;

	@DatabaseField(columnName = "type")
	String mType;
	/**
	 * Written as Java-serialized bytes, as in SerializedData, so the payload class must still
	 * deserialize when the row is read.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	Serializable content;

	@DatabaseField(columnName = "paramOne")
	String paramOne;

	@DatabaseField(columnName = "paramTwo")
	String paramTwo;

    @DatabaseField(columnName = "paramThree")
    String paramThree;

	public SerializedOldData() {
		// all persisted classes must define a no-arg constructor with at least package visibility
	}

	/**
	 * Sets all five fields together; each constructor differs only in which arguments stay null.
	 */
	private void init(String type, Serializable content, String paramOne, String paramTwo, String paramThree){
	    this.mType=type;
	    this.content = content;
	    this.paramOne = paramOne;
	    this.paramTwo = paramTwo;
        this.paramThree = paramThree;
    }

	@Override
	public String toString() {
		// Throws a NullPointerException if content is null.
		return "id=" + this.id +
				", type=" + mType +
				", paramOne=" + paramOne +
                ", paramTwo=" + paramTwo +
                ", paramThree=" + paramThree +
				", content=" + content.toString();
	}

	public Serializable getContent(){
	    return this.content;
	}

	public String getType(){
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
