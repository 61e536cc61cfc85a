/*
 * Callback contract: success delivers an untyped response object, while failure and error deliver
 * messages.
 */
package sa.seldetro.app.gamingcommerce.services;

public interface ServerResponseInterface {

    public void OnSuccessFromServer(Object response);
    public void OnFailureFromServer(String message);
    public void OnError(String message);

}
