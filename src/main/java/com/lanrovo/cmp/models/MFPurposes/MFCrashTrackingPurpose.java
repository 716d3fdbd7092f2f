/*
 * Defines the fixed crash-tracking purpose with id 10, whose French text says crash reports carry
 * anonymous device data such as model, OS version and memory.
 */
package com.lanrovo.cmp.models.MFPurposes;

import com.lanrovo.cmp.models.Purpose;

public class MFCrashTrackingPurpose extends MFPurpose {
    public MFCrashTrackingPurpose() {
        this.purpose = new Purpose();
        // Id 10 is separate from the id 11 purpose despite the overlapping subject.
        this.purpose.setId(10);
        this.purpose.setName("Système de suivi des crashs");
        this.purpose.setDescription("Afin de mieux vous servir et d’améliorer l’expérience utilisateur sur notre application,\n" +
                "nous enregistrons les problèmes rencontrés lors de votre navigation.\n" +
                "Les données collectées sont anonymes (modèle et marque du smartphone, version de l'OS, espace mémoire ...)\n" +
                "et permettront à nos équipes techniques d'apporter des solutions aux problèmes rencontrés.");
    }
}
