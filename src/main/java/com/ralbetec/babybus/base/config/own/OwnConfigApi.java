/*
 * Creates the Retrofit config service once through the shared ServiceFactory in the constructor.
 * fetchConfig then returns a cold Observable that POSTs to Index/GetConfig each time it is
 * subscribed.
 */
package com.ralbetec.babybus.base.config.own;

import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.ServiceFactory;
import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class OwnConfigApi {

	private OwnConfigService service;

	public OwnConfigApi() {
		service = ServiceFactory.getInstance().create(OwnConfigService.class);
	}

	/**
	 * 请求config
	 */
	public Observable<ApiResponse<OwnConfigBean>> fetchConfig() {
		return service.requestConfig();
	}


	public interface OwnConfigService {
		/**
		 * The request carries a header named dynamic-header whose value is a fully qualified class
		 * name.
		 */
		@POST("Index/GetConfig")
		@Headers("dynamic-header:com.ralbetec.babybus.android.main.AesHeader")
		Observable<ApiResponse<OwnConfigBean>> requestConfig();
	}


}
