/*
 * Callbacks the address list uses to report edit or add taps and primary-address choices for a
 * row.
 */
package sa.seldetro.app.gamingcommerce.address;

import sa.seldetro.app.gamingcommerce.services.model.AddressModel;

interface OnEditInvoked
{
    public void OnEditInvoked(int position, AddressModel object, boolean isEditing);
    public void OnPrimaryAddressInvoked(int position, AddressModel object);
}
