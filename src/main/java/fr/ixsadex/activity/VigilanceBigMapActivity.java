/*
 * Displays a Google Map of French departments coloured by vigilance level and lets the user tap a
 * department to see its alerts in a popup. onCreate reads the VigilanceDepartement list from the
 * intent and requests the map. onMapReady draws every department polygon from an asset file,
 * recolours and tags the ones listed in details, and draws coastal wave lines for submersion
 * levels above 1. A tap finds the polygon or wave line under it and calls onActionClick, which
 * shows one marker whose custom info window lists that department's risks.
 */
package fr.ixsadex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

import fr.ixsadex.R;
import fr.ixsadex.activity.base.ABaseActionBarActivity;
import fr.ixsadex.bean.VigilanceDepartement;
import fr.ixsadex.bean.VigilanceRisque;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VigilanceBigMapActivity extends ABaseActionBarActivity implements OnMapReadyCallback {

    /**
     * Intent extra key under which callers pass the serializable ArrayList of VigilanceDepartement
     * that onCreate reads.
     */
    public static String extraString = "extraString";

    /**
     * The one marker on the map. onActionClick removes the previous marker before adding a new
     * one, so at most one is shown.
     */
    private Marker marker;

    /**
     * Asset file names read through readJsonFile: department polygons, department names by number,
     * and coastal submersion lines.
     */
    private String departmentsGeoJson = "departmentsPolygons.json";
    private String departmentsNameFromNumber = "dptNameNumber.json";
    private String wavesSubmersionBorder = "waveSubmersion.json";
    /**
     * Cache of the department-name asset. It is filled on the first getNameForDepartment call and
     * reused after that.
     */
    private JSONObject jsonObject = null;

    /**
     * Maps each department number to its drawn polygon. drawFrenchDepartments fills it, and
     * colorTreatment and the click handler later recolour, tag and hit-test the polygons.
     */
    private HashMap<String, Polygon> hashmapPolygonsDepartments = new HashMap<String, Polygon>();
    /**
     * Both maps stay null until the first department with a submersion level above 1 is drawn. The
     * click handler checks for null before it scans the lines.
     */
    private HashMap<String, PolylineOptions> hashMapPolylineOptionsWavesSubmersion = null;
    private HashMap<String, Polyline> hashMapPolylinesWavesSubmersion = null;

    /**
     * Entries taken from the intent. Each coloured polygon's tag is an index into this list.
     */
    private ArrayList<VigilanceDepartement> details;

    /**
     * ARGB strings parsed by Color.parseColor. Green is the fill every polygon gets before
     * colorTreatment runs.
     */
    private String green = "#FF11D85B";
    private String yellow = "#FFFEE200";
    private String orange = "#FFFF7F00";
    private String red = "#FFFF0000";

    private String TAG = getClass().getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vigilance_big_map);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.map_vigilance);
        if (null != toolbar) {
            initToolBar(toolbar);
        }
        // details must be set here, before getMapAsync, because onMapReady reads it when it
        // colours the polygons.
        details = (ArrayList<VigilanceDepartement>) getIntent().getSerializableExtra(extraString);
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.mapVigilance);
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vigilance_maps, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item leads home; the selected item is not inspected.
        goBackHome();
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
        try {
            // The order matters: colorTreatment looks polygons up by department number, so
            // drawFrenchDepartments must fill the map first. A JSONException stops the rest of the
            // drawing, but the camera setup below still runs.
            drawFrenchDepartments(googleMap);
            colorTreatment(googleMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The camera target is kept inside this box, zoom is limited to 5 through 7.5, and the
        // view starts on a fixed centre. Tilt, rotation and the map toolbar are switched off.
        googleMap.setLatLngBoundsForCameraTarget(new LatLngBounds(
                new LatLng(40.927404, -7.637486), new LatLng(52.351359, 12.901560)));
        //France
        googleMap.setMinZoomPreference(5f);
        googleMap.setMaxZoomPreference(7.5f);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(46.387002, 2.216001)));
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            // Reset at the end of every click, so it only records whether this tap hit a
            // department polygon.
            public boolean isLocationFound = false;

            @Override
            public void onMapClick(LatLng latLng) {

                // Every polygon that contains the tap triggers onActionClick. With geodesic false,
                // edges are treated as rhumb lines rather than great circles.
                for (Map.Entry<String, Polygon> item : hashmapPolygonsDepartments.entrySet()) {
                    Polygon polygon = item.getValue();
                    if (PolyUtil.containsLocation(latLng, polygon.getPoints(), false)) {
                        isLocationFound = true;
                        String numDepartment = item.getKey();
                        onActionClick(numDepartment, latLng, polygon, googleMap);
                    }
                }

                // Wave lines are tested only when no polygon matched, so taps on land take
                // priority. A tap within 8000 metres of a line selects the department named in the
                // line's tag; for example, a tap at sea 5 km from a line tagged "33" opens the
                // popup for polygon "33".
                if (hashMapPolylinesWavesSubmersion != null && !isLocationFound) {
                    for (Map.Entry<String, Polyline> item : hashMapPolylinesWavesSubmersion.entrySet()) {
                        Polyline polyline = item.getValue();
                        if (PolyUtil.isLocationOnPath(latLng, polyline.getPoints(), false, 8000)) {
                            String numDepartment = (String) polyline.getTag();
                            Polygon polygon = hashmapPolygonsDepartments.get(numDepartment);
                            onActionClick(numDepartment, latLng, polygon, googleMap);
                        }
                    }
                }
                isLocationFound = false;
            }
        });

    }

    /**
     * Replaces the marker with an azure one at the tap, installs an info window adapter built
     * around this department, then shows the window at once. The info-window click listener is
     * cleared first, so only a popup that meets the level test below gets a new one.
     */
    public void onActionClick(final String numDepartment, LatLng latLng, Polygon polygon, final GoogleMap googleMap) {
        if (marker != null) {
            marker.remove();
        }
        marker = googleMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

        googleMap.setOnInfoWindowClickListener(null);
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(final Marker markerClicked) {

                // getInfoWindow returns a full custom view, so getInfoContents is not used for
                // this marker.
                final View v = getLayoutInflater().inflate(R.layout.vigilance_big_map_popup, null);
                TextView numDepartmentTV = v.findViewById(R.id.popUpNumDpt);
                TextView nameDpt = v.findViewById(R.id.popUpNameDpt);
                numDepartmentTV.setText(numDepartment);
                String markerText = "";
                // If the number is missing from the names asset, get throws JSONException and the
                // popup falls back to a string resource.
                try {
                    markerText = getNameForDepartment(numDepartment);
                } catch (JSONException e) {
                    e.printStackTrace();
                    markerText = getResources().getString(R.string.mikkelsen);
                }
                nameDpt.setText(markerText);
                Object objectTag = polygon.getTag();

                // Only polygons that colorTreatment matched in details carry a tag. Untagged
                // departments show just their number and name.
                if (objectTag != null) {

                    v.findViewById(R.id.popUpScrollView).setVisibility(View.VISIBLE);
                    LinearLayout liste = v.findViewById(R.id.popUpListIcon);
                    liste.setVisibility(View.VISIBLE);

                    int index = (Integer) objectTag;
                    List<VigilanceRisque> listeRisques = details.get(index).getRisques();
                    // couleur is parsed as an integer here, so it must be a whole-number string
                    // such as "3"; a value like "1.0" throws NumberFormatException.
                    int positionIcon = Integer.parseInt(details.get(index).getCouleur());

                    boolean hasSubmersion = false;
                    boolean hasAvalanche = false;
                    for (VigilanceRisque item : listeRisques) {
                        String extraText = item.getLabel();
                        int code = Integer.parseInt(item.getCode());
                        String drawableName;

                        // Maps each risk code to a legend drawable name, which is looked up by
                        // name below. Codes 4 and 8 also set flags that are passed to the click
                        // listener, and any code outside 1 to 9 gets the unknown picto.
                        switch (code) {
                            case 1:
                                drawableName = "ic_vigilance_legende_picto1";
                                break;
                            case 2:
                                drawableName = "ic_vigilance_legende_picto3";
                                break;
                            case 3:
                                drawableName = "ic_vigilance_legende_picto2";
                                break;
                            case 4:
                                hasSubmersion = true;
                                drawableName = "ic_vigilance_legende_picto8";
                                break;
                            case 5:
                                drawableName = "ic_vigilance_legende_picto7";
                                break;
                            case 6:
                                drawableName = "ic_vigilance_legende_picto5";
                                break;
                            case 7:
                                drawableName = "ic_vigilance_legende_picto4";
                                break;
                            case 8:
                                hasAvalanche = true;
                                drawableName = "ic_vigilance_legende_picto6";
                                break;
                            case 9:
                                drawableName = "ic_vigilance_legende_picto9";
                                break;
                            default:
                                drawableName = "ic_vigilance_legende_unknown";
                        }

                        LinearLayout horizontalList = new LinearLayout(VigilanceBigMapActivity.this);
                        horizontalList.setOrientation(LinearLayout.HORIZONTAL);

                        // Each row is 150 dp wide, converted to pixels for the current screen
                        // density. The icon's 90 by 45 size, by contrast, is in raw pixels.
                        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                150, getResources().getDisplayMetrics());

                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        horizontalList.setLayoutParams(lp);
                        horizontalList.setBackgroundColor(getResources().getColor(R.color.vigilanceLineGrey));

                        ImageView imageDrawable = new ImageView(VigilanceBigMapActivity.this);
                        imageDrawable.setLayoutParams(new LinearLayout.LayoutParams(90, 45));
                        // The drawable is looked up by name at runtime, so every name in the
                        // switch must exist as a drawable resource in this package.
                        int drawable = getResources().getIdentifier(drawableName, "drawable", getPackageName());
                        imageDrawable.setImageDrawable(getResources().getDrawable(drawable));

                        TextView nomAlert = new TextView(VigilanceBigMapActivity.this);
                        nomAlert.setTextColor(0xFFFFFFFF);
                        nomAlert.setText(extraText);
                        nomAlert.setPadding(15, 0, 13, 10);
                        nomAlert.setMinEms(2);
                        nomAlert.setGravity(Gravity.CENTER);

                        horizontalList.addView(imageDrawable);
                        horizontalList.addView(nomAlert);
                        liste.addView(horizontalList);
                    }

                    // Only levels above 2 (orange and red in colorToFill) show the message, the
                    // bulletin link and a click listener. For example, couleur "3" enables them
                    // and "2" does not.
                    if (positionIcon > 2) {
                        v.findViewById(R.id.popUpMessage).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.popUpOpenBulletin).setVisibility(View.VISIBLE);
                        googleMap.setOnInfoWindowClickListener(new PopUpOnInfoWindowClick(
                                numDepartment, hasAvalanche, hasSubmersion));
                    }
                }

                return v;
            }

            @Override
            public View getInfoContents(Marker markerClicked) {
                return null;
            }
        });
        // Showing the window right away makes the map call getInfoWindow above.
        marker.showInfoWindow();
    }

    /**
     * Info-window click handler that holds the department and the flags worked out while building
     * the popup. A click opens the flood-warning website only when the department had a submersion
     * risk (code 4).
     */
    public class PopUpOnInfoWindowClick implements GoogleMap.OnInfoWindowClickListener {

        public String numDepartment;
        public Boolean crue = null;
        public Boolean avalancheFound = null;

        public PopUpOnInfoWindowClick(String numDepartment, boolean hasAvalanche, boolean hasSubmersion) {
            this.numDepartment = numDepartment;
            this.avalancheFound = hasAvalanche;
            this.crue = hasSubmersion;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
            if (crue) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vigicrues.gouv.fr"));
                startActivity(intent);
            }
        }

    }

    /**
     * Each top-level key of the polygons asset is a department number whose value is an array of
     * [lat, lng] pairs. Every department becomes a green polygon with a 3-pixel stroke and is
     * stored under its key.
     */
    public void drawFrenchDepartments(GoogleMap googleMap) throws JSONException {
        //We draw the departments on the map
        //1- We open the json file to retrieve the departments.
        String jsonString = readJsonFile(departmentsGeoJson);
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray nom = jsonObject.names();
        int nomLenght = nom.length();
        //We add all the departments, 1 by 1, as a polygon on the map.
        for (int i = 0; i < nomLenght; i++) {
            String s = nom.getString(i);
            JSONArray coordinates = jsonObject.getJSONArray(s);
            PolygonOptions polygon = new PolygonOptions();
            for (int j = 0; j < coordinates.length(); j++) {
                JSONArray position = coordinates.getJSONArray(j);
                // The cast requires each coordinate to have been parsed as a Double.
                double lat = (double) position.get(0);
                double lng = (double) position.get(1);
                LatLng coordinate = new LatLng(lat, lng);
                polygon.add(coordinate);
            }
            polygon.strokeWidth(3f);
            polygon.fillColor(Color.parseColor(green));
            hashmapPolygonsDepartments.put(s, googleMap.addPolygon(polygon));
        }
    }

    /**
     * Each entry in details refills the polygon with the same number through colorToFill and tags
     * it with the entry's index i. A couleurVS above 1 adds a wave border. For example, couleur
     * "3" with couleurVS "2" gives an orange polygon and a yellow coastal line. Every numDept in
     * details must exist as a key in the polygons asset.
     */
    public void colorTreatment(GoogleMap googleMap) throws JSONException {
        //Iterate through all the address in Bean with there respective color
        int lenght = details.size();
        int colorToFill = 0;
        for (int i = 0; i < lenght; i++) {
            VigilanceDepartement item = details.get(i);
            String numDept = item.getNumDept();
            String color = item.getCouleur();
            String colorVS = item.getCouleurVS();
            colorToFill = colorToFill(color);
            Polygon polygon = hashmapPolygonsDepartments.get(numDept);
            polygon.setFillColor(colorToFill);
            polygon.setTag(i);
            //Special case department with submersion color in second position
            int submersionLevel = Integer.parseInt(colorVS);
            if (submersionLevel > 1) {
                displayWaveBorderWithColor(numDept, colorVS, googleMap);
            }
        }
    }

    /**
     * The wave-line asset is loaded only on the first call: the else branch builds options for
     * every key, then calls itself once, and because the map is now non-null that call takes the
     * first branch. The stored options are styled and added, and the line is tagged with the
     * department number so a click can map it back to its polygon.
     */
    public void displayWaveBorderWithColor(String numDept, String colorVS, GoogleMap googleMap) throws JSONException {
        if (hashMapPolylineOptionsWavesSubmersion != null) {
            PolylineOptions polyline = hashMapPolylineOptionsWavesSubmersion.get(numDept);
            polyline.width(10f);
            polyline.color(colorToFill(colorVS));
            Polyline p = googleMap.addPolyline(polyline);
            p.setTag(numDept);
            hashMapPolylinesWavesSubmersion.put(numDept, p);
        } else {
            //Initialize hashMap of departments borders for waves
            hashMapPolylineOptionsWavesSubmersion = new HashMap<String, PolylineOptions>();
            hashMapPolylinesWavesSubmersion = new HashMap<String, Polyline>();

            String jsonString = readJsonFile(wavesSubmersionBorder);
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray nom = jsonObject.names();
            int nomLenght = nom.length();

            String s;

            for (int i = 0; i < nomLenght; i++) {
                s = nom.getString(i);
                JSONArray coordinates = jsonObject.getJSONArray(s);
                PolylineOptions polyline = new PolylineOptions();
                for (int j = 0; j < coordinates.length(); j++) {
                    JSONArray position = coordinates.getJSONArray(j);
                    double lat = (double) position.get(0);
                    double lng = (double) position.get(1);
                    LatLng coordinate = new LatLng(lat, lng);
                    polyline.add(coordinate);
                }
                hashMapPolylineOptionsWavesSubmersion.put(s, polyline);
            }
            displayWaveBorderWithColor(numDept, colorVS, googleMap);
        }
    }

    /**
     * Maps a level string to ARGB: "2" is yellow, "3" orange and "4" red. Any other value, such as
     * "1", stays grey 0xFF9E9E9E.
     */
    public int colorToFill(String color) {
        int colorToFill = 0xFF9E9E9E;

        switch (color) {
            case "2":
                colorToFill = Color.parseColor(yellow);
                break;
            case "3":
                colorToFill = Color.parseColor(orange);
                break;
            case "4":
                colorToFill = Color.parseColor(red);
                break;
            default:
                break;
        }
        return colorToFill;
    }

    public String getNameForDepartment(String codeNumber) throws JSONException {
        String markerText = "";
        if (jsonObject == null) {
            //Open the json file
            String jsonString = readJsonFile(departmentsNameFromNumber);
            jsonObject = new JSONObject(jsonString);
        }
        // get throws JSONException for a missing key, and the cast requires the value to be a
        // string.
        markerText = (String) jsonObject.get(codeNumber);

        return markerText;
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. On
     * IOException it logs the error and returns null.
     */
    public String readJsonFile(String nameJson) {

        String json = null;
        try {
            InputStream is = getAssets().open(nameJson);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing MainActivity_ to the front and closes the
     * activities above it, rather than stacking a new copy.
     */
    public void goBackHome() {
        Intent intent = new Intent(VigilanceBigMapActivity.this, MainActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onTag() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Either branch hides the banner, so it is gone on tablets and phones alike.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (!isTablet) {
            LinearLayout homeBanner = (LinearLayout) findViewById(R.id.banner_home_content);
            homeBanner.setVisibility(View.GONE);
        } else {
            LinearLayout homeBanner = (LinearLayout) findViewById(R.id.banner_home_content);
            homeBanner.setVisibility(View.GONE);
        }
    }
}
