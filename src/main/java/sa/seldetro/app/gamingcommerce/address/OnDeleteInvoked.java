/*
 * Callback the address list uses to report a delete request for a row.
 */
package sa.seldetro.app.gamingcommerce.address;

import sa.seldetro.app.gamingcommerce.services.model.AddressModel;

interface OnDeleteInvoked
{
    public void OnDeleteInvoked(int position, AddressModel object);
}
