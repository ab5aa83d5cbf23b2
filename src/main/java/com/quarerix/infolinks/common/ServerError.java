/*
 * Enumerates server error kinds, each tagged with a package-visible numeric id running from 0 to
 * 10 in declaration order.
 */
package com.quarerix.infolinks.common;

public enum ServerError{
	GENERAL_SERVER_ERROR(0),
	
	EMAIL_EXISTS(1),
	
	INV_USERNAME_PASSWORD(2),
	EMAIL_ADDRESS_NOT_FOUND(3),
	
	ERR_SAVE_USER_DATA(4),
	ERR_WRONG_SERVICE_INCOMING_DATA(5),
	ERR_USER_LOCKED_PLEASE_CONTACT_SUPPORT(6),
	
	ERR_UPLOAD_IMAGE(7),
	ERR_SET_PRIMARY_IMAGE(8),
	ERR_DELETE_IMAGE(9),
	ERR_GET_DATA(10);
	
	int id;
	
	ServerError(int id){
		this.id = id;
	}
}
