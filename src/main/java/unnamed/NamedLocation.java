/*
 * Immutable holder of a place name with its latitude and longitude as doubles.
 */
package unnamed;

public final class NamedLocation
{
    public final String name;
    public final double latitude;
    public final double longitude;
    
    public NamedLocation(LocationScreen l, String name, double latitude, double longitude)
    {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
