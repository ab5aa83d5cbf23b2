/*
 * Exception carrying an optional title and an integer error code next to its message. The error
 * code stays -1 unless a constructor supplies one, and the title stays null unless given.
 */
package com.quarerix.infolinks.network;

public class CustomException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errorCode = -1;
	private String title;
	public CustomException(String message) {
		super(message);
	}
	public CustomException(String message, int errorCode){
		super(message);
		this.errorCode = errorCode;
	}
	public CustomException(String title, String message, int errorCode) {
		super(message);
		this.title = title;
		this.errorCode = errorCode;
	}
	
	public int getErrorCode(){
		return errorCode;
	}

	public String getTitle() {
		return title;
	}

}
