/*
 * Downloads the list of crowdsourced observation pictures and reads, adds and removes per-picture
 * like and ban records over HTTP, relative to the crowd API base URL from StageConfig. To list
 * pictures, the code first fetches index.json under the pictures path, whose map values name daily
 * files, then fetches each daily file as a list of ObservationPicture and appends them all. Likes
 * and bans share one path: a DbObject picks the script, post and del send a JSON Like built from
 * userId and the picture id, and get sends picture_id as a query parameter and parses the reply
 * body as an integer. The url and response fields are shared between steps, so a get must build
 * its URL, execute, then read the response in that order.
 */
package fr.ixsadex.rest.crowdsourcing;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import fr.ixsadex.StageConfig;
import fr.ixsadex.model.crowdsourcing.pictures.Like;
import fr.ixsadex.model.crowdsourcing.pictures.ObservationPicture;
import fr.ixsadex.util.MFLog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("DefaultFileTemplate")
public class ObservationPicturesClient {
	private static final String GET_LIKE_TARGET = "scripts/getLikes.php";
	private static final String MAIN_INDEX_PICTURES_FILE_NAME = "index.json";
	private static final String PICTURES_PATH = "data/pictures/";
	private static final String DEL_BAN_TARGET = "scripts/deleteBan.php";
	private static final String DEL_LIKE_TARGET = "scripts/deleteLike.php";
	private static final String GET_BAN_TARGET = "scripts/getBans.php";
	private static final String POST_BAN_TARGET = "scripts/postBan.php";
	private static final String POST_LIKE_TARGET = "scripts/postLike.php";
	/**
	 * Names of daily files relative to PICTURES_PATH, taken from the values of index.json; entries
	 * are only ever appended.
	 */
	private List<String> availableDailyIndexes;
	private OkHttpClient client;
	private String userId;
	/**
	 * Set by getRequest and read by readResponse; getFileRequest returns its own Response and
	 * leaves this field untouched.
	 */
	private Response response;
	/**
	 * Overwritten by every request builder, so it holds whichever URL was built last.
	 */
	private HttpUrl url;
	private List<ObservationPicture> observationPictures;

	public ObservationPicturesClient(String userId) {
		this.userId = userId;
		availableDailyIndexes = new ArrayList<>();
		observationPictures = new ArrayList<>();
		client = new OkHttpClient();
	}

	/**
	 * With target GET_LIKE_TARGET and params {picture_id=42}, this yields the base URL plus
	 * "scripts/getLikes.php?picture_id=42". HttpUrl.parse returns null for a string it cannot
	 * parse, so base plus target must form a valid URL.
	 */
	private void buildGetUrl(String getTarget, @NonNull Map<String, String> params) {
		HttpUrl.Builder builder = HttpUrl.parse(StageConfig.INSTANCE.getCROWD_API_BASE_URL() + getTarget).newBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			builder.addQueryParameter(param.getKey(), param.getValue());
		}
		url = builder.build();
	}

	/**
	 * Sends the same Like JSON as post; only the script differs. The reply is not read, so only
	 * I/O failures reach the caller.
	 */
	private void del(String picture_id, DbObject dbObject) throws IOException {
		String json = getLikeJson(picture_id);
		postJsonRequest(dbObject.delTarget, json);
	}

	/**
	 * Returns -1 when the reply body cannot be read or is not an integer.
	 */
	private int get(String picture_id, DbObject dbObject) throws IOException {
		Map<String, String> params = new HashMap<>();
		params.put("picture_id", picture_id);
		buildGetUrl(dbObject.getTarget, params);
		getRequest();
		return readResponse();
	}

	/**
	 * Only the map values are used; the keys are ignored. On failure the error is logged and the
	 * list stays as it was, so no daily files are fetched afterwards.
	 */
	private void getAvailableDailyIndexes() {
		try {
			Type availableDailyIndexesType = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> jsonDailyIndexes = getFileContent(PICTURES_PATH + MAIN_INDEX_PICTURES_FILE_NAME,
					availableDailyIndexesType);
			availableDailyIndexes.addAll(jsonDailyIndexes.values());
		} catch (IOException e) {
			MFLog.e("getAvailableDailyIndexes: could'nt get index.json content because " + e.getMessage());
		}
	}

	/**
	 * A non-200 code, malformed JSON and an I/O error all end in the same IOException, so callers
	 * cannot tell them apart.
	 */
	private <T> T getFileContent(String getTarget, Type serialize) throws IOException {
		Gson gson = new Gson();
		try {
			Response response = getFileRequest(getTarget);
			if (response.code() == 200) {
				return gson.fromJson(response.body().string(), serialize);
			} else {
				MFLog.e("getFileContent: get response code " + response.code() + " for url : " + response
						.networkResponse().request().urlString());
			}
		} catch (JsonSyntaxException | IOException e) {
			MFLog.e("getFileContent: couldn't deserialize JSON" + e.getMessage());
		}
		throw new IOException("Couldn't get file content");
	}

	private Response getFileRequest(String getTarget) throws IOException {
		url = HttpUrl.parse(StageConfig.INSTANCE.getCROWD_API_BASE_URL() + getTarget);
		Request request = new Request.Builder()
				.url(url)
				.build();
		return client.newCall(request).execute();
	}

	/**
	 * The like's user is this client's userId; Helper builds clients with an empty userId because
	 * it only reads pictures.
	 */
	private String getLikeJson(String picture_id) {
		Like like = new Like(userId, picture_id);
		return new Gson().toJson(like);
	}

	/**
	 * Indexes must be loaded first, because the daily loop iterates over the list they fill.
	 */
	private void getObservationPictures() {
		getAvailableDailyIndexes();
		getPicturesForDailyIndexes();
	}

	/**
	 * A failed day is logged and skipped while the others are still added. With three indexes
	 * where one fails, the pictures of the other two days are kept.
	 */
	private void getPicturesForDailyIndexes() {
		for (String availableDailyIndex : availableDailyIndexes) {
			try {
				Type observationPicklureSerialize = new TypeToken<List<ObservationPicture>>() {
				}.getType();
				List<ObservationPicture> dailyPictures = getFileContent(PICTURES_PATH + availableDailyIndex,
						observationPicklureSerialize);
				observationPictures.addAll(dailyPictures);
			} catch (IOException e) {
				MFLog.e("picturesFileNamesFromIndex: couldn't get daily index" + availableDailyIndex + " because " + e.getMessage());
			}
		}
	}

	private void getRequest() throws IOException {
		Request request = new Request.Builder()
				.get()
				.url(url)
				.build();
		response = client.newCall(request).execute();
	}

	@NonNull
	public static String picturesFileNamesToUrl(String picture_file_name) {
		// Builds the download URL of a single picture file from the same base URL and pictures
		// path used for the index files.
		return StageConfig.INSTANCE.getCROWD_API_BASE_URL() + PICTURES_PATH + picture_file_name;
	}

	private void post(String picture_id, DbObject dbObject) throws IOException {
		String json = getLikeJson(picture_id);
		postJsonRequest(dbObject.postTarget, json);
	}

	/**
	 * The returned Response is discarded, so a non-2xx status is not reported.
	 */
	private void postJsonRequest(String target, String json) throws IOException {
		url = HttpUrl.parse(StageConfig.INSTANCE.getCROWD_API_BASE_URL() + target);
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.build();
		client.newCall(request).execute();
	}

	/**
	 * A body of "17" gives 17, and a body of "abc" gives -1. A failure while reading the body also
	 * gives -1.
	 */
	private int readResponse() {
		try {
			return Integer.valueOf(response.body().string());
		} catch (IOException | NumberFormatException e) {
			MFLog.e("readResponse: " + e.getMessage());
		}
		return -1;
	}

	public void delBan(String picture_id) throws IOException {
		del(picture_id, DbObject.BAN);
	}

	public void delLike(String picture_id) throws IOException {
		del(picture_id, DbObject.LIKE);
	}

	/**
	 * Errors are only logged; there is no callback, so the caller never learns the outcome.
	 */
	public void delLikeAsync(final String pictureId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					delLike(pictureId);
				} catch (IOException e) {
					MFLog.e("run: postLikeAsync" + e.getMessage());
				}
			}
		}).start();
	}

	public int getBan(String picture_id) throws IOException {
		return get(picture_id, DbObject.BAN);
	}

	public int getLikes(String picture_id) throws IOException {
		return get(picture_id, DbObject.LIKE);
	}

	/**
	 * The callback runs on the new worker thread, not on the caller's thread. A count of -1 from
	 * readResponse is reported as a failure rather than a count.
	 */
	public void getLikesAsync(final String pictureId, final CrowdSourcingRestClient.CrowdSourcingResponse<Integer> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int nbLikes = getLikes(pictureId);
					if (nbLikes != -1) {
						callback.onSuccess(nbLikes);
					} else {
						callback.onFailure(" picture not found in DB");
					}
				} catch (IOException e) {
					callback.onFailure("IOException : " + e.getMessage());
				}

			}
		}).start();
	}

	public void postBan(String picture_id) throws IOException {
		post(picture_id, DbObject.BAN);
	}

	public void postBanAsync(final String pictureId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					postBan(pictureId);
				} catch (IOException e) {
					MFLog.e("run: postLikeAsync" + e.getMessage());
				}
			}
		}).start();
	}

	public void postLike(String picture_id) throws IOException {
		post(picture_id, DbObject.LIKE);
	}

	public void postLikeAsync(final String pictureId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					postLike(pictureId);
				} catch (IOException e) {
					MFLog.e("run: postLikeAsync" + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Ties each record kind to its get, post and delete script paths, so the shared get, post and
	 * del methods work for both kinds.
	 */
	private enum DbObject {
		LIKE(GET_LIKE_TARGET, POST_LIKE_TARGET, DEL_LIKE_TARGET),
		BAN(GET_BAN_TARGET, POST_BAN_TARGET, DEL_BAN_TARGET);

		public String getTarget;
		public String postTarget;
		public String delTarget;

		DbObject(String getTarget, String postTarget, String delTarget) {
			this.getTarget = getTarget;
			this.postTarget = postTarget;
			this.delTarget = delTarget;
		}
	}

	/**
	 * Each call creates a fresh client, so the picture list always starts empty.
	 */
	public static class Helper {
		public static void getObservationPicturesAsync(final CrowdSourcingRestClient.CrowdSourcingResponse<List<ObservationPicture>> callback) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					ObservationPicturesClient observationPicturesClient = new ObservationPicturesClient("");
					observationPicturesClient.getObservationPictures();
					// An empty result is treated as failure, even when the index was read and
					// simply listed no pictures.
					if (!observationPicturesClient.observationPictures.isEmpty()) {
						callback.onSuccess(observationPicturesClient.observationPictures);
					} else {
						callback.onFailure("Error from webservice, no pictures URL retrieved");
					}
				}
			}).start();
		}

		/**
		 * Blocks the calling thread for all the index downloads. Errors are never thrown: when
		 * every fetch fails, the method returns an empty list.
		 */
		public static List<ObservationPicture> getObservationPicturesSync() {
			ObservationPicturesClient observationPicturesClient = new ObservationPicturesClient("");
			observationPicturesClient.getObservationPictures();
			return observationPicturesClient.observationPictures;
		}
	}
}
