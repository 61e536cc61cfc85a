/*
 * Callbacks a location lookup reports to: a fetched fix, a failure code, or provider on/off
 * changes.
 */
package sa.seldetro.app.gamingcommerce.location;

import android.location.Location;

public interface LocationListener {
     void OnLocationFetch(Location location);
     void OnLocationFailure(String errorCode);
     void OnProviderEnabled(String provider);
     void OnProviderDiabled(String provider);
}
