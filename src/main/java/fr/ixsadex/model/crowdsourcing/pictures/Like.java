/*
 * Request body for liking a picture; Gson writes its fields under the keys user_id and picture_id.
 */
package fr.ixsadex.model.crowdsourcing.pictures;

import com.google.gson.annotations.SerializedName;

public class Like {
	public Like(String userId, String pictureId) {
		this.userId = userId;
		this.pictureId = pictureId;
	}

	@SerializedName("user_id")
	String userId;
	@SerializedName("picture_id")
	String pictureId;
}
