/*
 * Wraps the adapters from Retrofit's stock RxJava2 factory so that every Single, Observable, Maybe
 * and Completable built for an API call fails with an ApiError instead of a raw exception. The get
 * method asks the stock factory for an adapter and wraps it according to the raw return type. Each
 * wrapper first turns a BaseResponseApiModel whose success is not "1" into an APIException;
 * Completable carries no value, so it skips this step. The wrapper then maps the error in a fixed
 * order: JSON mapping, API, HTTP, I/O, then anything else. The adapters are inner classes so they
 * can reach the outer class's private code-and-message helpers.
 */
package com.dalmelio.api.exceptions

import com.fasterxml.jackson.databind.JsonMappingException
import com.dalmelio.App
import com.dalmelio.api.model.base.BaseResponseApiModel
import com.dalmelio.nativeapp.R
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.dalmelio.util.DeveloperUtils

class RxErrorHandlingCallAdapterFactory : CallAdapter.Factory() {
    /**
     * Does all of the Rx wiring itself; this factory only decorates the adapters it returns.
     */
    private val original: RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*,*>? {
        // A null result means the stock factory does not handle this return type, and returning
        // null lets Retrofit try the next registered factory.
        val adapter = original.get(returnType, annotations, retrofit)
        if (adapter != null) {
            // getRawType strips type arguments, so Single<Foo> yields Single.class and the checks
            // below match any body type.
            val rawType = getRawType(returnType)
            if (rawType == Single::class.java) {
                return SingleCallAdapter(adapter as CallAdapter<Any, Single<*>>)
            } else if (rawType == Observable::class.java) {
                return ObservableCallAdapter(adapter as CallAdapter<Any, Observable<*>>)
            } else if (rawType == Maybe::class.java) {
                return MaybeCallAdapter(adapter as CallAdapter<Any, Maybe<*>>)
            } else if (rawType == Completable::class.java) {
                return CompletableCallAdapter(adapter as CallAdapter<Any, Completable>)
            }
        }
        // Adapters for other raw types the stock factory supports, such as Flowable, are returned
        // unwrapped and get no error mapping.
        return adapter
    }


    inner class SingleCallAdapter<RESPONSE: Any>(private val delegate: CallAdapter<RESPONSE, Single<*>>) : CallAdapter<RESPONSE, Single<*>> {
        override fun adapt(call: Call<RESPONSE>): Single<*> {
            // Throwing inside doOnSuccess turns a delivered body into an error that reaches
            // onErrorResumeNext below. Both branches throw the same exception, so
            // getApiCodeAndMessage later matches the message again to tell the no-results case
            // apart.
            return (delegate.adapt(call) as Single<Any>)
                    .doOnSuccess { response ->
                        if (response is BaseResponseApiModel && response.success != "1"
                                && NO_RESULTS_PATTERN.matcher(response.error).find()) {
                            throw APIException(response.error as String)
                        } else if(response is BaseResponseApiModel && response.success != "1") {
                            throw APIException(response.error as String)
                        }
                    }
                    .onErrorResumeNext { error ->
                        DeveloperUtils.err(javaClass, error.message)

                        // This check must stay ahead of the IOException branch: Jackson's
                        // JsonMappingException is an IOException subclass, so checking it later
                        // would report a parse failure as no internet.
                        if (error is JsonMappingException) {
                            // Callers get a generic localized message here, not the parser's
                            // detail.
                            Single.error(ApiError(ERROR_PARSING, App.get().getString(R.string.error_unknown_api_error)))
                        } else if (error is APIException) {
                            // APIException and HttpException share one handler, and
                            // getApiCodeAndMessage tells them apart by type.
                            handleApiError(error)
                        } else if (error is HttpException) {
                            handleApiError(error)
                        } else if (error is IOException) {
                            handleNetworkError(error)
                        } else {
                            // Any other error, including unchecked exceptions from the success
                            // check, gets ERROR_GENERAL with its raw message.
                            Single.error(ApiError(ERROR_GENERAL, error.message))
                        }
                    }
        }

        override fun responseType(): Type {
            return delegate.responseType()
        }

        /**
         * Although typed Single<ApiError>, this never emits a value; Single.error only signals the
         * mapped error.
         */
        fun handleApiError(ex: Exception): Single<ApiError> {
            val (code, message) = getApiCodeAndMessage(ex)
            return Single.error(ApiError(code, message))
        }

        fun handleNetworkError(ex: IOException): Single<ApiError> {
            val (code, message) = getNetworkCodeAndMessage(ex)
            return Single.error(ApiError(code, message))
        }
    }

    inner class ObservableCallAdapter<RESPONSE: Any>(private val delegate: CallAdapter<RESPONSE, Observable<*>>) : CallAdapter<RESPONSE, Observable<*>> {

        override fun adapt(call: Call<RESPONSE>): Observable<*> {
            // An exception thrown in doOnEach while handling onNext is sent downstream as onError,
            // so a rejected body ends the stream at that item.
            return (delegate.adapt(call) as Observable<Any>)
                    .doOnEach { notification ->
                        // Only onNext notifications carry a response value
                        val response = notification.value
                        if (response is BaseResponseApiModel && response.success != "1"
                                && NO_RESULTS_PATTERN.matcher(response.error).find()) {

                            throw APIException(response.error as String)
                        } else if (response is BaseResponseApiModel && response.success != "1") {
                            throw APIException(response.error as String)
                        }
                    }
                    .onErrorResumeNext { error: Throwable ->
                        if (error is JsonMappingException) {
                            Observable.error(ApiError(ERROR_PARSING, App.get().getString(R.string.error_unknown_api_error)))
                        } else if (error is APIException) {
                            handleApiError(error)
                        } else if (error is HttpException) {
                            handleApiError(error)
                        } else if (error is IOException) {
                            handleNetworkError(error)
                        } else {
                            Observable.error(ApiError(ERROR_GENERAL, error.message))
                        }
                    }
        }

        override fun responseType(): Type {
            return delegate.responseType()
        }

        private fun handleApiError(ex: Exception): Observable<ApiError> {
            val (code, message) = getApiCodeAndMessage(ex)
            return Observable.error(ApiError(code, message))
        }

        private fun handleNetworkError(ex: IOException): Observable<ApiError> {
            val (code, message) = getNetworkCodeAndMessage(ex)
            return Observable.error(ApiError(code, message))
        }
    }

    private inner class MaybeCallAdapter<RESPONSE: Any>(private val delegate: CallAdapter<RESPONSE, Maybe<*>>) : CallAdapter<RESPONSE, Maybe<*>> {

        override fun adapt(call: Call<RESPONSE>): Maybe<*> {
            // doOnSuccess only runs when a value arrives, so an empty completion passes through
            // unchecked.
            return (delegate.adapt(call) as Maybe<Any>)
                    .doOnSuccess { response ->
                        if(response is BaseResponseApiModel && response.success != "1"
                                && NO_RESULTS_PATTERN.matcher(response.error).find()) {

                            throw APIException(response.error as String)
                        } else if(response is BaseResponseApiModel && response.success != "1") {
                            throw APIException(response.error as String)
                        }
                    }
                    .onErrorResumeNext { error: Throwable ->
                        if (error is JsonMappingException) {
                            Maybe.error(ApiError(ERROR_PARSING, App.get().getString(R.string.error_unknown_api_error)))
                        } else if (error is APIException) {
                            handleApiError(error)
                        } else if (error is HttpException) {
                            handleApiError(error)
                        } else if (error is IOException) {
                            handleNetworkError(error)
                        } else {
                            Maybe.error(ApiError(ERROR_GENERAL, error.message))
                        }
                    }
        }

        override fun responseType(): Type {
            return delegate.responseType()
        }

        private fun handleApiError(ex: Exception): Maybe<ApiError> {
            val (code, message) = getApiCodeAndMessage(ex)
            return Maybe.error(ApiError(code, message))
        }

        private fun handleNetworkError(ex: IOException): Maybe<ApiError> {
            val (code, message) = getNetworkCodeAndMessage(ex)
            return Maybe.error(ApiError(code, message))
        }
    }

    inner class CompletableCallAdapter<RESPONSE: Any>(private val delegate: CallAdapter<RESPONSE, Completable>) : CallAdapter<RESPONSE, Completable> {

        override fun adapt(call: Call<RESPONSE>): Completable {
            // With no body to inspect, only errors raised by the delegate are mapped, and the
            // APIException branch fires only if the delegate itself throws one.
            return delegate.adapt(call).onErrorResumeNext { error ->
                if (error is JsonMappingException) {
                    Completable.error(ApiError(ERROR_PARSING, App.get().getString(R.string.error_unknown_api_error)))
                } else if (error is APIException) {
                    handleApiError(error)
                } else if (error is HttpException) {
                    handleApiError(error)
                } else if (error is IOException) {
                    handleNetworkError(error)
                } else {
                    Completable.error(ApiError(ERROR_GENERAL, error.message))
                }
            }
        }

        override fun responseType(): Type {
            return delegate.responseType()
        }

        fun handleApiError(ex: Exception): Completable {
            val (code, message) = getApiCodeAndMessage(ex)
            return Completable.error(ApiError(code, message))
        }

        fun handleNetworkError(ex: IOException): Completable {
            val (code, message) = getNetworkCodeAndMessage(ex)
            return Completable.error(ApiError(code, message))
        }
    }

    /**
     * Both codes share one message. Callers tell a timeout (ERROR_TIMEOUT) from other I/O failures
     * (ERROR_NO_INTERNET) only by the code.
     */
    private fun getNetworkCodeAndMessage(ex: IOException): Pair<Int, String> {
        val code: Int
        val message: String
        // SocketTimeoutException is itself an IOException, so it must be tested before falling
        // through to the generic no-internet case.
        if (ex is SocketTimeoutException) {
            code = ERROR_TIMEOUT
            message = App.get().getString(R.string.error_no_connectivity)
        } else {
            code = ERROR_NO_INTERNET
            message = App.get().getString(R.string.error_no_connectivity)
        }
        return code to message
    }


    /**
     * The message is nullable because exception messages can be null; every path returns a
     * non-null code.
     */
    private fun getApiCodeAndMessage(ex: Exception): Pair<Int, String?> {
        var code: Int
        var message: String?
        if (ex is HttpException) {
            // The code is the raw HTTP status, for example 404, so parsed HTTP failures share one
            // number space with the ERROR_ constants.
            code = ex.code()
            try {
                // Reading the error body consumes it, since an OkHttp body can be read once. A
                // missing body leaves this null, which makes readValue throw into the catch below.
                val errorSerialized: String? = ex.response()?.errorBody()?.string()
                // The body must deserialize as BaseApiError; its getError value becomes the
                // message shown to callers.
                val error = App.OBJECT_MAPPER.readValue(errorSerialized, BaseApiError::class.java)
                message = error.getError()
            } catch (ignored: Exception) {
                // Error body could not be read or parsed
                message = ex.message
                // The HTTP status is dropped when the body is unreadable. For example, a 500 with
                // an HTML body yields ERROR_GENERAL and a message like "HTTP 500 ...".
                code = ERROR_GENERAL
            }
        } else if (NO_RESULTS_PATTERN.matcher(ex.message).find()) {
            // The message of an APIException that matches the no-results text gets
            // ERROR_NO_RESULTS. Any other APIException falls to ERROR_API_INTERNAL below.
            message = ex.message
            code = ERROR_NO_RESULTS
        } else {
            message = ex.message
            code = ERROR_API_INTERNAL
        }

        return code to message
    }

    companion object {
        /**
         * Each call builds a new factory with its own stock RxJava2 factory inside.
         */
        fun create(): CallAdapter.Factory {
            return RxErrorHandlingCallAdapterFactory()
        }
    }
}
