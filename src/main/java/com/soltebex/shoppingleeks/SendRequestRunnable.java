/*
 * Posts the catalogue request form fields built by RequestClickListener to the server in one call
 * and discards whatever the post returns.
 */
package com.soltebex.shoppingleeks;

import java.util.List;

final class SendRequestRunnable implements Runnable {
	private List <org.apache.http.NameValuePair> postparams;
	
	SendRequestRunnable(RequestClickListener listener, List <org.apache.http.NameValuePair> postparams) {
		this.postparams = postparams;
	}
	
	@Override
	public final void run() {
		String link = "https://www.order-service.example/app/peticioncatalogo197.php";
		HttpPoster httpPoster = new HttpPoster();
		httpPoster.postForm(link, postparams);
	}
}
