/*
 * Shows a dialog for one tracked event that can look up, check and upload a point id for it over a
 * Retrofit service. onCreate registers a separate Retrofit instance under retrofitKey and wires
 * the buttons; the lazily created PostEventApiService is then shared by fetchId, verifyPositionId
 * and uploadContent. Fetch and verify both turn the event id into a dashed string with
 * formatPositionId and call getId; fetch writes the returned number into the id field, while
 * verify colours its button by whether that number matches the field. Upload sends the field's id
 * together with the whole event as JSON.
 */
package com.obdatix.common.dataengine.dev.floatgather

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.base.network.RetrofitHelper
import com.google.gson.Gson
import com.obdatix.disciplehttp.response.BaseResponse
import com.quanovan.qtracker.R
import com.quanovan.qtracker.entity.EventEntity
import com.quanovan.qtracker.http.PostEventApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The id argument pre-fills the id field and, when non-empty, shows the verify section; the
 * default empty string keeps that section hidden.
 */
class UpdateDialog @JvmOverloads constructor(context: Context, data: EventEntity, private val id: String? = "") : Dialog(context) {

    private val retrofitKey = "track_upload"
    /**
     * The service is only built on the first getService call, which only click handlers reach, so
     * it is always created after onCreate has registered this key.
     */
    private val serviceDelegate = lazy { RetrofitHelper.create(retrofitKey, PostEventApiService::class.java) }
    private var eventData: EventEntity? = null

    init {
        eventData = data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The overlay window type lets the dialog appear above other apps; on API 26 and later the
        // system allows it only with the overlay permission.
        window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        val builder = RetrofitHelper.Builder()
        builder.baseUrl("https://test-api.quanovan.com/").timeout(30L)
        RetrofitHelper.initAuxiliaryRetrofit(context.applicationContext, builder, retrofitKey)
        setContentView(R.layout.dialog_update_layout)
        eventData?.let { data ->
            findViewById<TextView>(R.id.trace_content_tv).text = data.eventId
            findViewById<Button>(R.id.get_btn).setOnClickListener { onGetClick(this, data, it) }

            if (TextUtils.isEmpty(id)) {
                // INVISIBLE keeps the section's layout space, so the dialog size does not change
                // with or without an id.
                findViewById<FrameLayout>(R.id.verify_fl).visibility = View.INVISIBLE
            } else {
                findViewById<FrameLayout>(R.id.verify_fl).visibility = View.VISIBLE
                findViewById<EditText>(R.id.trace_id_et).setText(id)
                findViewById<Button>(R.id.verify_btn).setOnClickListener { onVerifyClick(this, data, it) }
            }
        }

        findViewById<Button>(R.id.p_btn).setOnClickListener { onUploadClick(this, it) }
        findViewById<Button>(R.id.n_btn).setOnClickListener { onCancelClick(this, it) }
    }

    private fun onGetClick(updateDialog: UpdateDialog, data: EventEntity, view: View) {
        fetchId(data.eventId)
    }

    private fun onVerifyClick(updateDialog: UpdateDialog, data: EventEntity, view: View) {
        val traceId = findViewById<EditText>(R.id.trace_id_et).text.toString()
        verifyPositionId(data.eventId, traceId)
    }

    private fun onUploadClick(updateDialog: UpdateDialog, view: View) {
        val traceId = findViewById<EditText>(R.id.trace_id_et).text.toString()
        if (TextUtils.isEmpty(traceId)) {
            Toast.makeText(view.context, "id不能为空", Toast.LENGTH_SHORT).show()
            return
        } else {
            // Both flags are cleared to stop repeat uploads while the request runs; only the
            // failure paths in uploadContent turn them back on, because success dismisses the
            // dialog.
            findViewById<Button>(R.id.p_btn).isClickable = false
            findViewById<Button>(R.id.p_btn).isEnabled = false
            uploadContent(traceId, Gson().toJson(eventData))
        }
    }

    private fun onCancelClick(updateDialog: UpdateDialog, view: View) {
        dismiss()
    }

    /**
     * Only two input shapes are accepted, for example "ABCDEFGHIJKL" becomes "ABCD-EFGH-IJKL" and
     * "QTS1234ABCDEFGH" becomes "QTS1234-ABCD-EFGH".
     */
    private fun formatPositionId(div: String): String {
        val idBuilder = StringBuffer()
        if (!TextUtils.isEmpty(div)) {
            if (div.length == 12) {
                idBuilder.append(div.substring(0, 4))
                // For 12 characters length / 4 is 3, so i runs over 1 and 2 and adds the
                // substrings from 4 to 8 and from 8 to 12.
                for (i in 1 until div.length / 4) {
                    idBuilder.append("-" + div.substring(4 * i, 4 * (i + 1)))
                }
            } else if (div.length == 15 && div.startsWith("QTS")) {
                // the "QTS" prefix group is 7 characters long, the rest are groups of 4
                idBuilder.append(div.substring(0, 7))
                // For 15 characters length / 4 is also 3, so i runs over 1 and 2 and adds the
                // substrings from 7 to 11 and from 11 to 15.
                for (i in 1 until div.length / 4) {
                    idBuilder.append("-" + div.substring(7 + 4 * (i - 1), 7 + 4 * i))
                }
            }
        }
        // Empty input or any other length returns an empty string, and both callers then send no
        // request.
        return idBuilder.toString()
    }

    private fun fetchId(eventId: String) {
        formatPositionId(eventId).takeIf { !TextUtils.isEmpty(it) }?.let { div ->
            findViewById<Button>(R.id.get_btn).visibility = View.INVISIBLE
            // A null response body fails the non-null cast in map, which sends the call to the
            // error consumer and so still restores the button.
            getService().getId(div)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response ->
                    response.body() as BaseResponse<*>
                }
                .subscribe(Consumer { baseResponse: BaseResponse<*>? ->
                    baseResponse?.let {
                        // On an unsuccessful response the id field is left unchanged, but the
                        // button is shown again either way.
                        if (it.success) {
                            (it.data as Long?)?.let { id ->
                                findViewById<EditText>(R.id.trace_id_et).setText(id.toString())
                            }
                        }
                        findViewById<Button>(R.id.get_btn).visibility = View.VISIBLE
                    }
                }, Consumer {
                    it.printStackTrace()
                    findViewById<Button>(R.id.get_btn).visibility = View.VISIBLE
                })
        }
    }

    /**
     * div receives the event id and eventId receives the text from the id field, as onVerifyClick
     * passes them.
     */
    private fun verifyPositionId(div: String, eventId: String) {
        formatPositionId(div).takeIf { !TextUtils.isEmpty(it) }?.let { realDiv ->
            findViewById<Button>(R.id.verify_btn).visibility = View.INVISIBLE
            getService().getId(realDiv)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { response ->
                    response.body() as BaseResponse<*>
                }
                .subscribe(Consumer { baseResponse: BaseResponse<*>? ->
                    baseResponse?.let {
                        if (it.success) {
                            // The match is a text comparison, so a returned 42 matches only the
                            // exact text "42", with no spaces or leading zeros.
                            val id = it.data as Long?
                            if (id?.toString() == eventId) {
                                findViewById<Button>(R.id.verify_btn).setBackgroundColor(ContextCompat.getColor(context, R.color.success_bg))
                            } else {
                                findViewById<Button>(R.id.verify_btn).setBackgroundColor(ContextCompat.getColor(context, R.color.fail_bg))
                            }
                        } else {
                            findViewById<Button>(R.id.verify_btn).setBackgroundColor(ContextCompat.getColor(context, R.color.fail_bg))
                        }
                        findViewById<Button>(R.id.verify_btn).visibility = View.VISIBLE
                    }
                }, Consumer { throwable ->
                    throwable.printStackTrace()
                    // A network or parsing error is shown with the same colour as a mismatch.
                    findViewById<Button>(R.id.verify_btn).setBackgroundColor(ContextCompat.getColor(context, R.color.fail_bg))
                    findViewById<Button>(R.id.verify_btn).visibility = View.VISIBLE
                })
        }
    }

    private fun getService(): PostEventApiService {
        return serviceDelegate.value
    }

    private fun uploadContent(traceId: String, content: String) {
        val hashMap = HashMap<String, String>()
        hashMap.put("point_id", traceId)
        hashMap.put("content_format", content)
        hashMap.put("modified_by", "Android开发")
        // The body is a JSON object of three strings, so content_format carries the event's JSON
        // as an escaped string value and not as a nested object.
        val requestBody = RequestBody.create(MediaType.get("application/json;charset=utf-8"), Gson().toJson(hashMap))
        getService().upload(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { response ->
                (response.body() as BaseResponse<*>)
            }
            .subscribe({ baseResponse: BaseResponse<*>? ->
                baseResponse?.let {
                    if (it.success) {
                        // The toast uses the dialog's context, which it still holds after dismiss.
                        dismiss()
                        Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show()
                    } else {
                        findViewById<Button>(R.id.p_btn).isClickable = true
                        findViewById<Button>(R.id.p_btn).isEnabled = true
                        Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }, {
                // On a request error the button is re-enabled so the user can retry, and the
                // throwable's message is shown.
                findViewById<Button>(R.id.p_btn).isClickable = true
                findViewById<Button>(R.id.p_btn).isEnabled = true
                Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            })
    }
}
