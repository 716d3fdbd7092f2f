/*
 * Gson model of one crowdsourced picture read from the daily picture files, plus a record of which
 * pictures this device has liked. Likes are kept as a JSON list of (timestamp, id) pairs in the
 * default shared preferences under a single key. Every operation reads the whole list, changes it
 * and writes it all back. like and unlike first start the asynchronous backend call, then update
 * the local list without waiting for that call's outcome.
 */
package fr.ixsadex.model.crowdsourcing.pictures;

import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import fr.ixsadex.MeteoFranceApplication;
import fr.ixsadex.model.crowdsourcing.Observation;
import fr.ixsadex.rest.crowdsourcing.ObservationPicturesClient;
import fr.ixsadex.util.MFLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import org.parceler.apache.commons.lang.builder.EqualsBuilder;
import org.parceler.apache.commons.lang.builder.HashCodeBuilder;
import org.parceler.guava.base.Predicate;
import org.parceler.guava.collect.Collections2;

public class ObservationPicture {
	@SerializedName("phenomena_ids")
	public List<Integer> phenomenaIds;
	@SerializedName("fileName")
	public String fileName;
	@SerializedName("pos")
	public Pos pos;
	@SerializedName("likes")
	public int likes;
	@SerializedName("timestamp")
	public long timestamp;
	@SerializedName("id")
	public String id;

	/**
	 * Never returns null. A missing preference makes Gson return null, which is replaced by an
	 * empty list, and malformed JSON leaves the empty list created before the try.
	 */
	@NonNull
	private List<PictureSerialized> getLikedPictures() {
		String jsonPicture = PreferenceManager.getDefaultSharedPreferences(MeteoFranceApplication.getContext())
				.getString("list_liked_pictures", null);
		List<PictureSerialized> pictures = new ArrayList<>();
		Type serializedListPictures = new TypeToken<List<PictureSerialized>>(){}.getType();
		try {
			pictures = new Gson().fromJson(jsonPicture, serializedListPictures);
			if (pictures == null) {
				// we won't return null
				pictures = new ArrayList<>();
			}
		} catch (JsonSyntaxException e) {
			MFLog.e(e.getMessage());
			// default behaviour if the json is badly formatted: the empty list is returned
		}
		return pictures;
	}

	private List<PictureSerialized> removeOldPictures(List<PictureSerialized> listPicturesNonFiltered) {
		// Keeps entries whose age is at most 259200000 ms, which is 3 × 86400000 ms per day, so an
		// entry liked 3 days and 1 ms ago is dropped.
		Predicate<PictureSerialized> filter = new Predicate<PictureSerialized>() {
			@Override
			public boolean apply(@Nullable PictureSerialized input) {
				// keeps the pictures liked during the last three days
				return input != null &&
						(new Date().getTime() - input.getDate().getTime()) <= 259200000L;
			}
		};
		// Collections2.filter yields a live filtered view, so copying it into an ArrayList gives
		// storeLikePicture an independent list it can append to.
		return new ArrayList<>(Collections2.filter(listPicturesNonFiltered, filter));
	}

	/**
	 * Both backend calls build a client keyed by this device's observation UUID and return at
	 * once, because the request runs on its own thread.
	 */
	private void sendLikeBackEnd() {
		ObservationPicturesClient observationPicturesClient = new ObservationPicturesClient(Observation.getUUID(MeteoFranceApplication.getContext()));
		observationPicturesClient.postLikeAsync(this.id);
	}

	private void sendUnlikeBackEnd() {
		ObservationPicturesClient observationPicturesClient = new ObservationPicturesClient(Observation.getUUID(MeteoFranceApplication.getContext()));
		observationPicturesClient.delLikeAsync(this.id);
	}

	/**
	 * Replaces the whole stored list. apply() writes to disk in the background, but later reads of
	 * the preferences already see the new value.
	 */
	private void setLikedPictures(@NonNull List<PictureSerialized> list) {
		Type serialize = new TypeToken<List<PictureSerialized>>(){}.getType();
		String jsonPictures = new Gson().toJson(list, serialize);
		PreferenceManager.getDefaultSharedPreferences(MeteoFranceApplication.getContext()).edit()
				.putString("list_liked_pictures", jsonPictures)
				.apply();
	}

	/**
	 * timestamp holds seconds, so 1,500,000,000 becomes 1,500,000,000,000 ms.
	 */
	public Date getDate() {
		return new Date(this.timestamp * 1000L);
	}

	public boolean isLiked() {
		// Parses the stored preference on every call and matches timestamp and id together through
		// PictureSerialized.equals.
		return getLikedPictures().contains(new PictureSerialized(this.timestamp, this.id));
	}

	public void like() {
		sendLikeBackEnd();
		storeLikePicture();
	}

	/**
	 * Old entries are pruned only here, before the new entry is appended. A picture already in the
	 * list is appended again, not replaced.
	 */
	public void storeLikePicture() {
		List<PictureSerialized> list = getLikedPictures();
		list = this.removeOldPictures(list);
		list.add(new PictureSerialized(this.timestamp, this.id));
		setLikedPictures(list);
	}

	public void storeUnLikePicture() {
		List<PictureSerialized> list = getLikedPictures();
		// List.remove deletes only the first entry that is equal by timestamp and id. Nothing is
		// pruned here.
		list.remove(new PictureSerialized(this.timestamp, this.id));
		setLikedPictures(list);
	}

	public void unlike() {
		sendUnlikeBackEnd();
		storeUnLikePicture();
	}

	/**
	 * trick to be able to store a date inside SharePref
	 */
	private class PictureSerialized {
		Long timeStamp;
		String id;

		PictureSerialized(Long timestamp, String id) {
			this.timeStamp = timestamp;
			this.id = id;
		}

		/**
		 * equals and hashCode both use timeStamp and id. The outer class's contains and remove
		 * calls depend on this pair matching.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == this) return true;
			if (!(o instanceof PictureSerialized)) {
				return false;
			}

			PictureSerialized other = (PictureSerialized) o;
			return new EqualsBuilder().append(this.timeStamp, other.timeStamp).append(this.id, other.id).isEquals();
		}

		public Date getDate() {
			// Applies the same seconds-to-milliseconds conversion as the outer getDate;
			// removeOldPictures uses it to measure an entry's age.
			return new Date(this.timeStamp * 1000L);
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(this.timeStamp).append(this.id).toHashCode();
		}
	}
}
