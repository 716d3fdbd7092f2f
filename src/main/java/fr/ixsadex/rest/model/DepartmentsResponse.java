/*
 * Gson maps the JSON key departements onto the departments list, null when absent; the setter also
 * lets code build a response by hand.
 */
package fr.ixsadex.rest.model;

import com.google.gson.annotations.SerializedName;

import fr.ixsadex.bean.Department;

import java.io.Serializable;
import java.util.List;

public class DepartmentsResponse implements Serializable {

    @SerializedName("departements")
    protected List<Department> departments;

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }
}
