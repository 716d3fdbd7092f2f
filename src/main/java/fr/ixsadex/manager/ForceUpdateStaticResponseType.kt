/*
 * Captures the StaticResponse type for Gson via a named TypeToken subclass.
 */
package fr.ixsadex.manager

import com.google.gson.reflect.TypeToken
import fr.ixsadex.rest.model.StaticResponse

class ForceUpdateStaticResponseType : TypeToken<StaticResponse>()
