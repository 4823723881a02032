package com.alrador.miniapp.viewmodels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alrador.miniapp.models.BaseResponse
import com.alrador.miniapp.models.CreateAssignmentResponse
import com.alrador.miniapp.models.InspectionType
import com.alrador.miniapp.models.TitleOfCategory
import com.alrador.miniapp.models.dto.CreateAssignmentRequest
import com.alrador.miniapp.network.Resource
import com.alrador.miniapp.utils.Event
import com.alrador.uscope.BuildConfig
import com.alrador.uscope.utils.Tray
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * REST calls of the create-assignment screens. Each call posts Loading, then Success or Error,
 * each wrapped in an Event so it is handled once.
 */
class AppViewModel : ViewModel() {

    private val _inspectionTypeResponse = MutableLiveData<Event<Resource<ArrayList<InspectionType>>>>()
    val inspectionTypeResponse: LiveData<Event<Resource<ArrayList<InspectionType>>>> = _inspectionTypeResponse

    private val _titleCategoryResponse = MutableLiveData<Event<Resource<ArrayList<TitleOfCategory>>>>()
    val titleCategoryResponse: LiveData<Event<Resource<ArrayList<TitleOfCategory>>>> = _titleCategoryResponse

    private val _createAssignmentResponse = MutableLiveData<Event<Resource<CreateAssignmentResponse>>>()
    val createAssignmentResponse: LiveData<Event<Resource<CreateAssignmentResponse>>> = _createAssignmentResponse

    fun getInspectionType() {
        api.getInspectionTypes().enqueue(into(_inspectionTypeResponse))
    }

    /**
     * The templates offered are those of the signed-in user (Tray.EMAIL).
     */
    fun getTitleCategory() {
        api.getTitleCategories(Tray.EMAIL).enqueue(into(_titleCategoryResponse))
    }

    fun createAssignmentByEmail(request: CreateAssignmentRequest) {
        api.createAssignmentByEmail(request).enqueue(into(_createAssignmentResponse))
    }

    /**
     * Sets Loading now and returns the callback that sets the result. A reply that is not 2xx
     * gives Error with the body's "msg", else with the HTTP status.
     */
    private fun <T> into(target: MutableLiveData<Event<Resource<T>>>): Callback<T> {
        target.value = Event(Resource.Loading())
        return object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    target.value = Event(Resource.Success(body))
                } else {
                    val message = try {
                        Gson().fromJson(response.errorBody()?.string(), BaseResponse::class.java)?.message
                    } catch (e: Exception) {
                        null
                    }
                    target.value = Event(Resource.Error(message ?: "Request failed (${response.code()})"))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                target.value = Event(Resource.Error(t.message ?: "Unable to reach the server"))
            }
        }
    }

    internal interface AppApi {
        @GET("api/getInspectionTypes")
        fun getInspectionTypes(): Call<ArrayList<InspectionType>>

        @GET("api/getTitleCategories")
        fun getTitleCategories(@Query("email") email: String): Call<ArrayList<TitleOfCategory>>

        @POST("api/createAssignmentByEmail")
        fun createAssignmentByEmail(@Body request: CreateAssignmentRequest): Call<CreateAssignmentResponse>
    }

    companion object {
        private val api: AppApi by lazy {
            Retrofit.Builder()
                .baseUrl(BuildConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(AppApi::class.java)
        }
    }
}
