/*
 * Defines the fixed purpose with id 14 for location-based targeted ads, whose French text says
 * location and the advertising identifier go to partners and that untargeted ads continue when it
 * is switched off.
 */
package com.lanrovo.cmp.models.MFPurposes;

import com.lanrovo.cmp.models.Purpose;

public class MFGeolocalisationAdPurpose extends MFPurpose {
    /**
     * Name and description come from Purpose setters rather than the JSON constructor, so no
     * custom-list override applies to this purpose.
     */
    public MFGeolocalisationAdPurpose() {
        this.purpose = new Purpose();
        // Id 14 is the highest of the five built-in purposes.
        this.purpose.setId(14);
        this.purpose.setName("Géolocalisation pour améliorer l'expérience publicitaire");
        this.purpose.setDescription("Soucieux de vous proposer des publicités qui correspondent le mieux à vos attentes ou à vos centres d'intérêts, nous avons privilégié la diffusion de publicités ciblées. Pour cela, nous utilisons des fonctionnalités de ciblage proposées par nos partenaires qui permettent de vous adresser des publicités adaptées à vos centres d'intérêts, géoadaptées et des offres commerciales personnalisées en fonction de l'endroit où vous vous trouvez et/ou de votre profil. Vos données de géolocalisation et l'identifiant publicitaire (identifiant unique conçu pour une utilisation dans le cadre des activités publicitaires) de votre device (téléphone mobile, tablette) , collectées à ces fins, sont transmises à nos partenaires.\n" +
                "\n" +
                "Aucune autre donnée n'est collectée ni transmise.\n" +
                "\n" +
                "En désactivant cette fonctionnalité, nous continuons néanmoins à diffuser de la publicité non ciblée, donc moins pertinente relativement à vos centres d'intérêt ou à votre position géographique.");
    }
}
