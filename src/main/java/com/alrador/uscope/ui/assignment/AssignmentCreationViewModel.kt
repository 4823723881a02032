/*
 * Holds the assignment form as LiveData fields that the UI writes, and builds an assignment record
 * from them through the database manager. initialize asynchronously fills the building and damage
 * type lists, checkButtonEnabled recomputes the button flag from the current field values, and
 * createAssignment reads the stored profile and fields and hands them to the manager. The damage
 * date is stored as a yyyy-MM-dd string and exposed both as MM/dd/yyyy text and as numeric day,
 * month and year.
 */
package com.alrador.uscope.ui.assignment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.alrador.uscope.Storage.DataBaseFB
import com.alrador.uscope.firebase.AssignmentsFB
import com.alrador.uscope.managers.AppFirebaseDatabaseManager
import com.alrador.uscope.managers.AppFirebaseDatabaseManagerImpl

import java.text.SimpleDateFormat

class AssignmentCreationViewModel : ViewModel() {
    val typesOfBuilding = MutableLiveData<List<String>>()
    val typesOfDamage = MutableLiveData<List<String>>()

    val address = MutableLiveData<String?>()
    val addressUnit = MutableLiveData<String?>()
    val damageDate = MutableLiveData<String?>()
    val damage = MutableLiveData<String?>()
    val building = MutableLiveData<String?>()
    val property = MutableLiveData<String?>()
    val state = MutableLiveData<String?>()
    val zipCode = MutableLiveData<String?>()
    val city = MutableLiveData<String?>()
    val streetName = MutableLiveData<String?>()

    val buttonEnabled = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Created on first use, so a view model that never loads or saves makes no manager.
     */
    private val manager: AppFirebaseDatabaseManager by lazy { AppFirebaseDatabaseManagerImpl() }

    /**
     * Parses value as yyyy-MM-dd, reformats it with the given pattern and converts the text to
     * Int. A null value, a parse failure or a non-numeric result all give null. For example, a
     * value whose month part is 03 with pattern "M" gives 3.
     */
    private fun getValueDate(value: String?, format: String?): Int? {
        val value = value ?: return null
        var result: Int? = null
        try {
            val fromDateFormat = SimpleDateFormat("yyyy-MM-dd".replace("T00:00:00.000Z", ""))
            val dateFormat = SimpleDateFormat(format)
            fromDateFormat.parse(value) ?.let {
                result = dateFormat.format(it).toInt()
            }
        } catch (error: Exception) { }

        return result
    }

    fun initialize() {
        manager.fetchBuildTypes {
            typesOfBuilding.value = it
        }

        manager.fetchDamageTypes {
            typesOfDamage.value = it
        }
    }

    // Without internet the address is not required
    fun checkButtonEnabled(hasInternet: Boolean) {
        // A null field counts as missing, because null?.isEmpty() == false is false. Damage,
        // property and building must always be non-empty.
        buttonEnabled.value = ((address.value?.isEmpty() == false) || !hasInternet) &&
                (damage.value?.isEmpty() == false) &&
                (property.value?.isEmpty() == false) &&
                (building.value?.isEmpty() == false)
    }

    /**
     * Returns null when there is no profile or when property, address, damage or building is null.
     * The other fields default to an empty string.
     */
    fun createAssignment(): AssignmentsFB? {
        val profile = DataBaseFB.profile ?: return null

        val property = property.value ?: return null
        val address = address.value ?: return null
        val addressUnit = addressUnit.value ?: ""
        val state = state.value ?: ""
        val zipCode = zipCode.value ?: ""
        val city = city.value ?: ""
        val damage = damage.value ?: return null
        val damageDate = damageDate.value ?: ""
        val building = building.value ?: return null
        val streetName = streetName.value ?: ""

       // The arguments are positional, with city, zipCode and state in that order, so they must
       // stay in line with the manager's parameter order.
       return manager.createAssignment(
            profile,
            property,
            address,
            addressUnit,
            city,
            zipCode,
            state,
            damageDate,
            damage,
            building,
            streetName
        )
    }

    /**
     * Recomputed on each damageDate change. A null or unparseable date yields null.
     */
    val damageDatePresentation: LiveData<String?> = Transformations.map(damageDate) {
        val date: String? = it ?: return@map null

        var result: String? = null
        try {
            val fromDateFormat = SimpleDateFormat(
                "yyyy-MM-dd".replace("T00:00:00.000Z", "")
            )
            val dateFormat = SimpleDateFormat("MM/dd/yyyy")
            fromDateFormat.parse(date) ?.let {
                result = dateFormat.format(it)
            }
        } catch (error: Exception) { }
        return@map result
    }

    val damageMonth: Int?
        get() {
            val month = getValueDate(damageDate.value, "M") ?: return null
            // Makes the month zero-based, so a month part of 03 gives 2.
            return month - 1
        }

    val damageYear: Int? get() = getValueDate(damageDate.value, "yyyy")

    val damageDay: Int? get() = getValueDate(damageDate.value, "d")
}
