/* Stand-in for the Easemob chat SDK: checked error of group creation. Not the vendor's code. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
