/*
 * Supplies a fixed list of French departments, plus Andorra, as a DepartmentsResponse built in
 * memory, without the network or the cache. The manager adds nothing to AManager, so its getDatas
 * answers a failure. The list is reached through the static builder.
 */
package fr.ixsadex.manager;

import fr.ixsadex.bean.Department;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.DepartmentsResponse;

import java.util.ArrayList;

/**
 * DataManager.init builds one of these under the key DEPARTMENTS_MANAGER, and nothing in this
 * class reads the RestClient it keeps.
 */
public class DepartmentsManager extends AManager {

    /**
     * Hands the client up to AManager, which stores it. The cache DAOs stay unset until getDaos
     * runs, and nothing here calls it.
     */
    public DepartmentsManager(RestClient restClient) {
        super(restClient);
    }

    /**
     * Builds a new response and list on every call, so a caller may change what it gets without
     * touching what another call returns. Codes run 01 to 29, then 2A and 2B, then 30 to 95, then
     * 99 and the three-digit overseas codes.
     */
    public static DepartmentsResponse buildStaicDepartmentsReponse() {
        DepartmentsResponse result = new DepartmentsResponse();
        // Codes are strings: as numbers, 01 would lose its leading zero, and 2A or 2B could not be
        // written at all.
        ArrayList<Department> departments = new ArrayList<>();
        // "1" and "01" are different strings, so a lookup by code must use the two-digit form with
        // its zero.
        departments.add(new Department("01", "Ain"));
        departments.add(new Department("02", "Aisne"));
        departments.add(new Department("03", "Allier"));
        departments.add(new Department("04", "Alpes de Hautes-Provence"));
        departments.add(new Department("05", "Hautes-Alpes"));
        departments.add(new Department("06", "Alpes-Maritimes"));
        departments.add(new Department("07", "Ardèche"));
        departments.add(new Department("08", "Ardennes"));
        departments.add(new Department("09", "Ariège"));
        departments.add(new Department("10", "Aube"));
        departments.add(new Department("11", "Aude"));
        departments.add(new Department("12", "Aveyron"));
        departments.add(new Department("13", "Bouches-du-Rhône"));
        departments.add(new Department("14", "Calvados"));
        departments.add(new Department("15", "Cantal"));
        departments.add(new Department("16", "Charente"));
        departments.add(new Department("17", "Charente-Maritime"));
        departments.add(new Department("18", "Cher"));
        departments.add(new Department("19", "Corrèze"));
        departments.add(new Department("21", "Côte-d'Or"));
        departments.add(new Department("22", "Côtes d'Armor"));
        departments.add(new Department("23", "Creuse"));
        departments.add(new Department("24", "Dordogne"));
        departments.add(new Department("25", "Doubs"));
        departments.add(new Department("26", "Drôme"));
        departments.add(new Department("27", "Eure"));
        departments.add(new Department("28", "Eure-et-Loir"));
        departments.add(new Department("29", "Finistère"));
        // 2A and 2B stand where 20 would fall. A string sort agrees, since '9' sorts before 'A',
        // giving 29 < 2A < 2B < 30.
        departments.add(new Department("2A", "Corse-du-Sud"));
        departments.add(new Department("2B", "Haute-Corse"));
        departments.add(new Department("30", "Gard"));
        departments.add(new Department("31", "Haute-Garonne"));
        departments.add(new Department("32", "Gers"));
        departments.add(new Department("33", "Gironde"));
        departments.add(new Department("34", "Hérault"));
        departments.add(new Department("35", "Ille-et-Vilaine"));
        departments.add(new Department("36", "Indre"));
        departments.add(new Department("37", "Indre-et-Loire"));
        departments.add(new Department("38", "Isère"));
        departments.add(new Department("39", "Jura"));
        departments.add(new Department("40", "Landes"));
        departments.add(new Department("41", "Loir-et-Cher"));
        departments.add(new Department("42", "Loire"));
        departments.add(new Department("43", "Haute-Loire"));
        departments.add(new Department("44", "Loire-Atlantique"));
        departments.add(new Department("45", "Loiret"));
        departments.add(new Department("46", "Lot"));
        departments.add(new Department("47", "Lot-et-Garonne"));
        departments.add(new Department("48", "Lozère"));
        departments.add(new Department("49", "Maine-et-Loire"));
        departments.add(new Department("50", "Manche"));
        departments.add(new Department("51", "Marne"));
        departments.add(new Department("52", "Haute-Marne"));
        departments.add(new Department("53", "Mayenne"));
        departments.add(new Department("54", "Meurthe-et-Moselle"));
        departments.add(new Department("55", "Meuse"));
        departments.add(new Department("56", "Morbihan"));
        departments.add(new Department("57", "Moselle"));
        departments.add(new Department("58", "Nièvre"));
        departments.add(new Department("59", "Nord"));
        departments.add(new Department("60", "Oise"));
        departments.add(new Department("61", "Orne"));
        departments.add(new Department("62", "Pas-de-Calais"));
        departments.add(new Department("63", "Puy-de-Dôme"));
        departments.add(new Department("64", "Pyrénées-Atlantiques"));
        departments.add(new Department("65", "Hautes-Pyrénées"));
        departments.add(new Department("66", "Pyrénées-Orientales"));
        departments.add(new Department("67", "Bas-Rhin"));
        departments.add(new Department("68", "Haut-Rhin"));
        departments.add(new Department("69", "Rhône"));
        departments.add(new Department("70", "Haute-Saône"));
        departments.add(new Department("71", "Saône-et-Loire"));
        departments.add(new Department("72", "Sarthe"));
        departments.add(new Department("73", "Savoie"));
        departments.add(new Department("74", "Haute-Savoie"));
        departments.add(new Department("75", "Paris"));
        departments.add(new Department("76", "Seine-Maritime"));
        departments.add(new Department("77", "Seine-et-Marne"));
        departments.add(new Department("78", "Yvelines"));
        departments.add(new Department("79", "Deux-Sèvres"));
        departments.add(new Department("80", "Somme"));
        departments.add(new Department("81", "Tarn"));
        departments.add(new Department("82", "Tarn-et-Garonne"));
        departments.add(new Department("83", "Var"));
        departments.add(new Department("84", "Vaucluse"));
        departments.add(new Department("85", "Vendée"));
        departments.add(new Department("86", "Vienne"));
        departments.add(new Department("87", "Haute-Vienne"));
        departments.add(new Department("88", "Vosges"));
        departments.add(new Department("89", "Yonne"));
        departments.add(new Department("90", "Territoire-de-Belfort"));
        departments.add(new Department("91", "Essonne"));
        departments.add(new Department("92", "Hauts-de-Seine"));
        departments.add(new Department("93", "Seine-Saint-Denis"));
        departments.add(new Department("94", "Val-de-Marne"));
        departments.add(new Department("95", "Val-d'Oise"));
        // Insertion order, not sorting, puts 99 before 971. Compared as strings, 971 would come
        // first, because '7' sorts before '9'.
        departments.add(new Department("99", "Andorre"));
        // Overseas codes take three characters, so their place among the two-character codes
        // depends on how they are compared. Here they close the list.
        departments.add(new Department("971", "Guadeloupe"));
        departments.add(new Department("972", "Martinique"));
        departments.add(new Department("973", "Guyane"));
        departments.add(new Department("974", "La Réunion"));
        departments.add(new Department("976", "Mayotte"));
        result.setDepartments(departments);
        // Nothing is cached, so each call returns the same content whatever the date or the state
        // of the database.
        return result;
    }

}
