/*
 * Callback contract reporting an asynchronous database result as success or failure, with extra
 * arguments.
 */
package fr.ixsadex.manager;

public interface IDatabaseResponse<Datatype> {
    void onSuccess(Datatype object, Object... args);

    void onFailure(Datatype data, Object... args);
}
