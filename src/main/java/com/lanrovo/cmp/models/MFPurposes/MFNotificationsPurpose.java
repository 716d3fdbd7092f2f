/*
 * Defines the fixed notifications purpose with id 13, whose French text covers orange or red
 * weather warnings for departments of favourite towns and says switching it off stops them.
 */
package com.lanrovo.cmp.models.MFPurposes;

import com.lanrovo.cmp.models.Purpose;

public class MFNotificationsPurpose extends MFPurpose {
    public MFNotificationsPurpose() {
        this.purpose = new Purpose();
        // Id 13 sits between the two geolocation ids, 12 and 14.
        this.purpose.setId(13);
        this.purpose.setName("Notifications pour être informés d'une vigilance météorologique");
        this.purpose.setDescription("Météo-France vous propose d'avoir des notifications liées à la sécurité, directement sur votre device, lorsqu'un département rattaché à l'une des communes mise favori est en vigilance orange ou en vigilance rouge.\n" +
                "\n" +
                "En désactivant cette fonctionnalité, vous ne recevrez plus de notification de vigilance orange ou rouge concernant une de vos villes mises en favori.");
    }
}
