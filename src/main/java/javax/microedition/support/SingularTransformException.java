package javax.microedition.support;

public final class SingularTransformException extends Exception {
	public SingularTransformException(String message) {
		super(message);
	}
}
