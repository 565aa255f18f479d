/*
 * Checked exception that HttpConnect.post throws for any status but 200; its message reads, for
 * example, "HTTP status 404".
 */
package jp.co.obmelin.game.selection.connect.exception;

/**
 * HTTP通信で200以外が返った場合の例外
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(final int status) {
		super("HTTP status " + status);
	}
}
