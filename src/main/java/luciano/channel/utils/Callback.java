package luciano.channel.utils;

/**
 * Has one abstract method, so a lambda or method reference can implement it.
 */
public interface Callback {
	
	/**
	 * implementar metodo callbackCall() que ejecuta el callback 
	 */
	public void callbackCall();
}
