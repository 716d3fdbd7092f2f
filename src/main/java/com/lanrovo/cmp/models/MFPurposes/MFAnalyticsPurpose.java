/*
 * Defines the fixed purpose with id 11 for audience and crash tracking, whose French text explains
 * measurement through third-party services and what switching it off stops.
 */
package com.lanrovo.cmp.models.MFPurposes;

import com.lanrovo.cmp.models.Purpose;

public class MFAnalyticsPurpose extends MFPurpose {
    public MFAnalyticsPurpose() {
        // A fresh Purpose is built for each instance, so changing one through its setters leaves
        // other instances untouched.
        this.purpose = new Purpose();
        // Id 11 is distinct from ids 10, 12, 13 and 14 used by the sibling purposes.
        this.purpose.setId(11);
        this.purpose.setName("Système de suivi des audiences et des crashs");
        this.purpose.setDescription("Dans l'intérêt des services proposés via notre application mobile, le traitement de vos données permet non seulement d'assurer une meilleure qualité d'utilisation de l'application par nos clients et usagers, mais aussi de réaliser des études et d'étudier des statistiques pour améliorer nos services.\n" +
                "\n" +
                "Afin de suivre les audiences de l'application mobile de Météo-France, de les analyser et de réaliser des études permettant d'améliorer ses services et l'expérience utilisateur, Météo-France utilise les services de tiers : Xiti et Google Analytics\n" +
                "\n" +
                "En désactivant cette fonctionnalité, nous ne pourrons plus suivre les audiences qui concourent notamment à améliorer nos services aux usagers.");
    }
}
