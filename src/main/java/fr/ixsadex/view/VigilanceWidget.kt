/*
 * Fills a vigilance tile from a zone, a color dictionary and the published colors, or calls
 * onNoTile when nothing can be shown. setData moves the work onto the main looper. It looks up the
 * VigilanceColor whose id matches the zone's maximum color, reloads the thumbnail through Picasso,
 * and then hands off to one of three design routines: metropolitan France, the DIRAG zones or the
 * DIROI zones. Each routine tints a background with the color's hex code and picks white or black
 * text from MFColorUtils. The setOnClick* methods attach listeners to the views that these
 * routines make visible.
 */
package fr.ixsadex.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import fr.ixsadex.Config
import fr.ixsadex.R
import fr.ixsadex.bean.AllVigilances
import fr.ixsadex.bean.VigilanceColor
import fr.ixsadex.bean.VigilanceDictionnary
import fr.ixsadex.bean.enums.TileType
import fr.ixsadex.util.MFColorUtils
import fr.ixsadex.util.ViewUtils
import fr.ixsadex.util.WarningItem
import fr.ixsadex.view.base.ATileLayout

import kotlinx.android.synthetic.main.view_vigilance_tile.view.*

class VigilanceWidget constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ATileLayout(context, attrs, defStyleAttr), IMeteoFranceWidget {
	override fun getLayoutResId(): Int =
		R.layout.view_vigilance_tile

	override fun getTitle(): Int =
		R.string.tile_radar_sat_label

	override fun getIconTitle(): Int =
		TileType.VIGILANCE.icon

	// Tablets get a taller tile dimension resource than phones.
	override fun getTileHeight(): Int =
		if (ViewUtils.isTablet(context)) R.dimen.tile_vigilance_tab else R.dimen.tile_vigilance

	override fun getTileType(): TileType =
		TileType.VIGILANCE

	override fun onSingleClick() {
		// No implementation
	}

	// Called instead of showing the tile when the zone has no tile or no matching color can be
	// found; the default does nothing.
	var onNoTile: () -> Unit = {}

	// The France branch reads only vigilanceDictionnary and maxColorJ0, while the other zones read
	// only vigilanceDictionnary and warningFull.couleurMax. For example, maxColorJ0 = 3 selects
	// the dictionary color with id 3; if no color has that id or either argument is null, onNoTile
	// runs.
	fun setData(
		warningFull: AllVigilances?,
		vigilanceDictionnary: VigilanceDictionnary?,
		maxColorJ0: Int?,
		warningItem: WarningItem
	) {
		// Posting to the main looper lets callers invoke setData from any thread, because all view
		// updates below then run on the UI thread in a later message.
		Handler(Looper.getMainLooper()).post {
			when (warningItem) {
				// These three zones never build a tile and always fall through to onNoTile.
				WarningItem.POLYNESIE, WarningItem.NOUVELLECALEDONIE, WarningItem.WALLISFUTUNA -> {
					onNoTile.invoke()
				}
				// France Metropole
				WarningItem.FRANCE -> {
					val color =
						vigilanceDictionnary?.let { dictionnary ->
							maxColorJ0?.let {
								dictionnary.colors.find {
									it.id == maxColorJ0
								}
							}
						}

					if (color != null) {
						isEnabled = true

						// The "J0" argument requests the metropolitan thumbnail; the other zones
						// pass an empty suffix.
						val urlThumbnail = Config.getVigilanceThumbnailUrl(warningItem, "J0")
						// Removing the URL from Picasso's memory cache before loading forces the
						// image to be fetched again instead of reusing a stale bitmap.
						Picasso.get().invalidate(urlThumbnail) // cache busting
						Picasso.get().load(urlThumbnail).into(
							vigilanceImageView,
							object : Callback {
								override fun onSuccess() {
									// The image becomes visible only once the load succeeds, and a
									// failed load hides it while keeping its layout space.
									vigilanceImageView.visibility = VISIBLE
								}

								override fun onError(e: Exception?) {
									vigilanceImageView.visibility = INVISIBLE
								}
							}
						)

						handleDesignFrance(color)

						// The tile is shown only after its content is filled, so it never appears
						// half-styled.
						visibility = VISIBLE
					} else {
						onNoTile.invoke()
					}
				}
				else -> {
					// Outside France, the lookup key is the zone-wide maximum color carried by
					// warningFull rather than a separate day value.
					val color =
						vigilanceDictionnary?.let { dictionnary ->
							warningFull?.let {
								dictionnary.colors.find {
									it.id == warningFull.couleurMax
								}
							}
						}

					if (color != null) {
						isEnabled = true

						/* LOAD thumbnail */
						val urlThumbnail =
							Config.getVigilanceThumbnailUrl(warningItem, "")
						Picasso.get().invalidate(urlThumbnail) // cache busting
						Picasso.get().load(urlThumbnail).into(
							vigilanceImageView,
							object : Callback {
								override fun onSuccess() {
									vigilanceImageView.visibility = VISIBLE
								}

								override fun onError(e: Exception?) {
									vigilanceImageView.visibility = INVISIBLE
								}
							}
						)

						// The lookup above returns non-null only when warningFull was non-null,
						// which is what the non-null assertion relies on.
						adaptTileDesign(warningItem, color, warningFull!!)

						visibility = VISIBLE
					} else {
						onNoTile.invoke()
					}
				}
			}
		}
	}

	/**
	 * Fill the tile design UI with the correct datas and design
	 *
	 * @param warningItem the publication zone
	 * @param vigilanceColor the published color
	 * @param warningFull the vigilances of the zone
	 */
	private fun adaptTileDesign(
		warningItem: WarningItem,
		vigilanceColor: VigilanceColor,
		warningFull: AllVigilances
	) {
		// Any zone not listed here, FRANCE included, gets no overseas design from this method.
		when (warningItem) {
			WarningItem.GUARDELOUPE, WarningItem.GUYANE, WarningItem.SAINTPIERREMIQUELON, WarningItem.MARTINIQUE, WarningItem.SAINTBARTHELEMY, WarningItem.SAINTMARTIN -> {
				handleDesignDIRAG(vigilanceColor, warningFull, warningItem)
			}
			WarningItem.REUNION, WarningItem.MAYOTTE -> {
				handleDesignDIROI(vigilanceColor, warningFull, warningItem)
			}
			else -> { /**/ }
		}
	}

	// Color.parseColor throws IllegalArgumentException if hexaCode is not a valid color string,
	// and that exception would escape the posted runnable.
	private fun handleDesignFrance(color: VigilanceColor) {
		vigilance_color_bg.run {
			DrawableCompat.setTint(background, Color.parseColor(color.hexaCode))
		}

		// When isContrastAcceptable returns true for the background color, all three foreground
		// views switch to white; otherwise they switch to black.
		if (MFColorUtils().isContrastAcceptable(Color.parseColor(color.hexaCode))) {
			todayVigilanceText.setTextColor(Color.WHITE)
			vigilance_tile_text_j0.setTextColor(Color.WHITE)
			vigilance_tile_picto.setColorFilter(Color.WHITE)
		} else {
			todayVigilanceText.setTextColor(Color.BLACK)
			vigilance_tile_text_j0.setTextColor(Color.BLACK)
			vigilance_tile_picto.setColorFilter(Color.BLACK)
		}

		// Ids 1 to 4 each pick a label, and any other id leaves the previous label text in place.
		when (color.id) {
			1 -> {
				vigilance_tile_text_j0.text = context.getString(R.string.Warning_tile_france_green)
			}
			2 -> {
				vigilance_tile_text_j0.text = context.getString(R.string.Warning_tile_france_yellow)
			}
			3 -> {
				vigilance_tile_text_j0.text = context.getString(R.string.Warning_tile_france_orange)
			}
			4 -> {
				vigilance_tile_text_j0.text = context.getString(R.string.Warning_tile_france_red)
			}
		}

		clickTextView.setText(R.string.vigilance_tile_map)

		vigilance_color_bg.visibility = VISIBLE
		clickPrefectureLayout.visibility = VISIBLE
	}

	// Builds the overseas tile for the DIRAG zones: the icon, the tinted rounded background, the
	// title and a label chosen by color id.
	private fun handleDesignDIRAG(vigilanceColor: VigilanceColor, warningFull: AllVigilances, warningItem: WarningItem) {
		// Cyclone phenomenon (id 10) carrying the published color
		val maxCyclo = warningFull.phenomenonsItems
			?.firstOrNull {
				it.phenomenonId == 10
			}
			?.takeIf {
				// The cyclone icon is used only when the first phenomenon with that id peaks at
				// the published color and the level exceeds 1. For example, published id 3 with a
				// cyclone maximum of 3 shows the cyclone icon, while a cyclone maximum of 2 keeps
				// the generic vigilance icon.
				it.phenomenoMaxColorId == vigilanceColor.id && vigilanceColor.level > 1
			}

		if (maxCyclo != null) {
			if (MFColorUtils().isContrastAcceptable(Color.parseColor(vigilanceColor.hexaCode))) {
				vigilance_tile_text_outremer.setTextColor(Color.WHITE)
				vigilance_tile_text_outremer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cyclone_dirag, 0, 0, 0)
			} else {
				vigilance_tile_text_outremer.setTextColor(Color.BLACK)
				vigilance_tile_text_outremer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cyclone_dirag_black, 0, 0, 0)
			}
		} else {
			if (MFColorUtils().isContrastAcceptable(Color.parseColor(vigilanceColor.hexaCode))) {
				vigilance_tile_text_outremer.setTextColor(Color.WHITE)
				vigilance_tile_text_outremer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_title_tile_vigilance, 0, 0, 0)
			} else {
				vigilance_tile_text_outremer.setTextColor(Color.BLACK)
				vigilance_tile_text_outremer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vigilance_black, 0, 0, 0)
			}
		}

		val drawable = ContextCompat.getDrawable(context, R.drawable.bulletin_layout_corner)
		if (drawable != null) {
			// MULTIPLY scales each pixel of the corner drawable by the vigilance color, so white
			// areas of the drawable take on that color.
			drawable.colorFilter = PorterDuffColorFilter(Color.parseColor(vigilanceColor.hexaCode), PorterDuff.Mode.MULTIPLY)
			vigilance_color_bg_outremer.background = drawable
		}

		// For this dpt value the title is the bare department name; every other zone wraps the
		// name in the outremer label format.
		if (warningItem.dpt == "975") {
			clickTextView.setText(R.string.vigilance_tile_map)

			titleTextView.text = warningItem.dptName
		} else {
			titleTextView.text = resources.getString(R.string.tile_vigilance_outremer_label, warningItem.dptName)
		}

		clickTextView.setText(R.string.vigilance_tile_prefecture)

		// Labels exist for ids 1 to 6; any other id leaves the label unchanged.
		when (vigilanceColor.id) {
			1 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIRAG__1)
			}
			2 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIRAG__2)
			}
			3 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIRAG__3)
			}
			4 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIRAG__4)
			}
			5 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIRAG__5)
			}
			6 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIRAG__6)
			}
		}

		clickPrefectureLayout.visibility = VISIBLE

		textViewDangerous.visibility = VISIBLE

		vigilance_color_bg_outremer.visibility = VISIBLE
	}

	// Follows the same steps as handleDesignDIRAG but with DIROI cyclone icons and DIROI labels,
	// and it always uses the formatted outremer title.
	private fun handleDesignDIROI(
		vigilanceColor: VigilanceColor,
		warningFull: AllVigilances,
		warningItem: WarningItem
	) {
		// Cyclone phenomenon (id 10) carrying the published color
		val maxCyclo = warningFull.phenomenonsItems
			?.firstOrNull {
				it.phenomenonId == 10
			}
			?.takeIf {
				it.phenomenoMaxColorId == vigilanceColor.id && vigilanceColor.level > 1
			}

		if (maxCyclo != null) {
			if (MFColorUtils().isContrastAcceptable(Color.parseColor(vigilanceColor.hexaCode))) {
				vigilance_tile_text_outremer.setTextColor(Color.WHITE)
				vigilance_tile_text_outremer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cyclone_diroi, 0, 0, 0)
			} else {
				vigilance_tile_text_outremer.setTextColor(Color.BLACK)
				vigilance_tile_text_outremer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cyclone_diroi_black, 0, 0, 0)
			}
		} else {
			if (MFColorUtils().isContrastAcceptable(Color.parseColor(vigilanceColor.hexaCode))) {
				vigilance_tile_text_outremer.setTextColor(Color.WHITE)
				vigilance_tile_text_outremer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_title_tile_vigilance, 0, 0, 0)
			} else {
				vigilance_tile_text_outremer.setTextColor(Color.BLACK)
				vigilance_tile_text_outremer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_vigilance_black, 0, 0, 0)
			}
		}

		val drawable = ContextCompat.getDrawable(context, R.drawable.bulletin_layout_corner)
		if (drawable != null) {
			drawable.colorFilter = PorterDuffColorFilter(Color.parseColor(vigilanceColor.hexaCode), PorterDuff.Mode.MULTIPLY)
			vigilance_color_bg_outremer.background = drawable
		}

		titleTextView.text = resources.getString(R.string.tile_vigilance_outremer_label, warningItem.dptName)

		// Ids without a branch here leave the label text unchanged.
		when (vigilanceColor.id) {
			1 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIROI_976_1)
			}
			2 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIROI_976_2)
			}
			3 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIROI_976_3)
			}
			4 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIROI_976_4)
			}
			6 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIROI_976_6)
			}
			7 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIROI_976_7)
			}
			8 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIROI_976_8)
			}
			9 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIROI_976_9)
			}
			10 -> {
				vigilance_tile_text_outremer.setText(R.string.Warning_tile_label_DIROI_976_10)
			}
		}

		clickTextView.setText(R.string.vigilance_tile_map)

		clickPrefectureLayout.visibility = VISIBLE
		textViewDangerous.visibility = VISIBLE

		vigilance_color_bg_outremer.visibility = VISIBLE
	}

	// Clicks only take effect once a design routine has made clickPrefectureLayout visible.
	fun setOnClickPrefecture(clickPrefecture: View.OnClickListener) {
		clickPrefectureLayout.setOnClickListener(clickPrefecture)
	}

	fun setOnClickVignette(clickVignette: View.OnClickListener) {
		vigilance_tile_map.setOnClickListener(clickVignette)
	}

	// The same listener goes on both the metropolitan and the overseas background, so it fires
	// whichever one the current zone displays.
	fun setOnClickVigilanceView(clickVigilance: View.OnClickListener) {
		vigilance_color_bg.setOnClickListener(clickVigilance)
		vigilance_color_bg_outremer.setOnClickListener(clickVigilance)
	}
}
