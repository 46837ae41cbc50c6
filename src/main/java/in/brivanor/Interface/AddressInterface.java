package in.brivanor.Interface;

/**
 * Callbacks for opening the address dialog and for loading addresses.
 */
public interface AddressInterface {

  //add Address methods
    void openAddressDailog();

  // get address methods
    void getAddress();
}
