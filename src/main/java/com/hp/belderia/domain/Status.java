package com.hp.belderia.domain;

/**
 * A progress message sent to BeldeRiaService.OnStatusChangeListener.onStatusChange while the
 * services load.
 */
public class Status {

	private String message;

	/**
	 * The message stays null until setMessage is called.
	 */
	public Status() {
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
