/*
 * Gson target for the reply to an observation submission: the new observation id plus the picture
 * validation result and scores.
 */
package fr.ixsadex.model.crowdsourcing;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ObservationResponse {
  @SerializedName("obs_id")
  public Integer obsId;

  @SerializedName("picture_valid")
  public boolean isValid;

  @SerializedName("picture_scores")
  public List<Object> scores;
}
