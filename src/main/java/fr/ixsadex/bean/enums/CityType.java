/*
 * Maps each city category to a lowercase string key and turns such a key back into its constant,
 * with FRANCE as the fallback.
 */
package fr.ixsadex.bean.enums;

public enum CityType {

    WORLD("monde"),
    DOM_TOM("domtom"),
    FRANCE("france");

    private final String name;

    CityType(String name) {
        this.name = name;
    }

    /**
     * A null or unknown name returns FRANCE without throwing.
     */
    public static CityType getByName(String cityName) {
        CityType cityType = FRANCE;
        for (CityType type : values()) {
            if (type.getName().equals(cityName)) {
                cityType = type;
                break;
            }
        }
        return cityType;
    }

    public String getName() {
        return name;
    }
}
