package app.events;

/** The user asked to add a payee that the search did not find. */
public class MerchantAddNewEvent {
}
