/*
 * Defines the fixed purpose with id 12 for locating the user, whose French text says it speeds
 * access to the nearest forecast, drives location-based widgets and allows posting weather
 * observations.
 */
package com.lanrovo.cmp.models.MFPurposes;

import com.lanrovo.cmp.models.Purpose;

public class MFGeolocalisationPurpose extends MFPurpose {
    public MFGeolocalisationPurpose() {
        this.purpose = new Purpose();
        this.purpose.setId(12);
        this.purpose.setName("Géolocalisation pour accéder plus rapidement à nos prévisions et contribuer à l'observation participative");
        // The single newline inside the first literal starts a new line with no blank gap, unlike
        // the paragraph breaks added after it.
        this.purpose.setDescription("Pour vous permettre d'accéder plus rapidement à la page de prévisions météorologiques la plus proche de votre position géographique ou pour le bon fonctionnement des widgets (vignettes interactives que vous utilisez sur votre mobile pour accéder directement à l'application) que vous avez installés sur votre device, Météo-France vous propose la possibilité de vous géolocaliser.\nLa géolocalisation est également nécessaire pour vous permettre de participer à la rubrique d'observation météorologique en contribuant à l'observation du temps via l'ajout d'un pictogramme.\n" +
                "\n" +
                "En désactivant cette fonctionnalité, vous ne pourrez plus poster d'observation, ni accéder aux prévisions météorologiques établies pour la ville la plus proche de votre situation géographique, ni utiliser les widgets géolocalisés sur votre device.");
    }
}
