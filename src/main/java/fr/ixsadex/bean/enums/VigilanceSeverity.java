/*
 * Ranks the four vigilance levels from GREEN at strength 1 to RED at strength 4. Each level has a
 * colour resource, a short colour name and a longer vigilance label, and a numeric strength can be
 * turned back into a level.
 */
package fr.ixsadex.bean.enums;

import fr.ixsadex.R;

public enum VigilanceSeverity {

    GREEN(1,
            R.color.vigilance_green,
            R.string.green,
            R.string.vigilance_green_label),

    YELLOW(2,
            R.color.vigilance_yellow,
            R.string.yellow,
            R.string.vigilance_yellow_label),

    ORANGE(3,
            R.color.vigilance_orange,
            R.string.orange,
            R.string.vigilance_orange_label),
    RED(4,
            R.color.vigilance_red,
            R.string.red,
            R.string.vigilance_red_label);

    private final int strength;
    private final int color;
    private final int label;
    /**
     * label holds the colour name, such as R.string.green, while vigiLabel holds the vigilance
     * wording.
     */
    private final int vigiLabel;

    VigilanceSeverity(int strength, int color, int label, int vigiLabel) {
        this.strength = strength;
        this.color = color;
        this.label = label;
        this.vigiLabel = vigiLabel;
    }

    /**
     * Any strength outside 1 to 4, including 0 or a negative value, returns GREEN instead of
     * throwing.
     */
    public static VigilanceSeverity getByStrength(int strength) {
        VigilanceSeverity severityColor = GREEN;
        for (VigilanceSeverity color : values()) {
            if (strength == color.getStrength()) {
                severityColor = color;
                break;
            }
        }
        return severityColor;
    }

    public int getStrength() {
        return strength;
    }

    public int getColor() {
        return color;
    }

    public int getLabel() {
        return label;
    }

    public int getVigiLabel() {
        return vigiLabel;
    }
}
