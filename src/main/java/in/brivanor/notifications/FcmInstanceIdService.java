/*
 * Declares an empty class with no fields or methods.
 */
package in.brivanor.notifications;

public class FcmInstanceIdService
{
}
