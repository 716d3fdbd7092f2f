/*
 * Fetches the J0 and J1 national warnings at the same time and keeps subdomains with color id 4
 * and no "MAS" in their id. It then matches those ids to departments from a bundled asset and
 * posts a single event.
 */
package fr.ixsadex.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import fr.ixsadex.bean.Dpt
import fr.ixsadex.util.GsonParser
import fr.ixsadex.util.MFLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun MainViewModel.checkNationalVigilanceBody(scope: CoroutineScope) {
    val deferredVigilanceJ0 = scope.async {
        getVigilanceFranceJ0()
    }
    val deferredVigilanceJ1 = scope.async {
        getVigilanceFranceJ1()
    }

    // A failed fetch is logged and treated as null, so the other day still counts.
    val vigilanceJ0 = try {
        deferredVigilanceJ0.await()
    } catch (exception: Exception) {
        MFLog.d("Vigilance J0 error: $exception")
        null
    }
    val vigilanceJ1 = try {
        deferredVigilanceJ1.await()
    } catch (exception: Exception) {
        MFLog.d("Vigilance J1 error: $exception")
        null
    }

    val vigilancesJ0 =
        (vigilanceJ0?.subdomainsMaxColors?.filter { it.maxColorId == 4 && !it.domainId.contains("MAS") }
            ?: emptyList())
    // Four-character domain ids are shortened to their first two characters
    vigilancesJ0.forEach {
        // The shortened id is written back into the fetched entry itself.
        if (it.domainId.length == 4) {
            it.domainId = it.domainId.dropLast(2)
        }
    }

    val vigilancesJ1 =
        (vigilanceJ1?.subdomainsMaxColors?.filter { it.maxColorId == 4 && !it.domainId.contains("MAS") }
            ?: emptyList())
    vigilancesJ1.forEach {
        if (it.domainId.length == 4) {
            it.domainId = it.domainId.dropLast(2)
        }
    }

    // distinct compares whole entries before the ids are taken, so one id may still appear twice.
    val domains = (vigilancesJ0 + vigilancesJ1).distinct().sortedBy { it.domainId }.map { it.domainId }

    val gson = Gson()
    val list: List<Dpt> = gson.fromJson(
        GsonParser.readJSONFromAsset("dptNumberName.json"),
        object : TypeToken<List<Dpt>>() {}.type
    )
    // Departments keep the asset's order, not the sorted order of domains.
    val deps = list.filter { domains.contains(it.code) }

    // A missing day counts as -1: if J0 failed and J1 is at 3, the result is 3, and if both
    // failed, it is -1.
    event.value = MainViewModel.MainEvent.DoVigilanceAction(
        maxOf(vigilanceJ0?.maxColorId ?: -1, vigilanceJ1?.maxColorId ?: -1),
        deps
    )
}

suspend fun CoroutineScope.nationalVigilanceCheck(model: MainViewModel) = model.checkNationalVigilanceBody(this)
