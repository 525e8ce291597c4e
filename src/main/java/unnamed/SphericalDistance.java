/*
 * Returns an angle in degrees between a fixed reference point (21, 40) and a given latitude and
 * longitude. It first finds their angular separation, then derives the angle from that separation
 * and the two latitudes.
 */
package unnamed;

public final class SphericalDistance {
    // central latitude  = 21N, central Longitude = 40E
    private double refLatitude = 21.0;
    private double refLongitude = 40.0;
    
    public final double distance(double lat, double lng) { 
        double latRad = Math.toRadians(lat);
        double refLatRad = Math.toRadians(this.refLatitude);
        double lngDiff = Math.toRadians(lng) - Math.toRadians(this.refLongitude);

        // angle between the point and the reference, scaled by 60
        double cosAngle = Math.cos(latRad - refLatRad)
                        - (1.0 - Math.cos(lngDiff)) * Math.cos(latRad) * Math.cos(refLatRad);
        double degree = Math.toDegrees(Tile.acos(cosAngle) * 60.0);

        double x = Math.toRadians(degree / 60.0);
        double angle = Tile.acos(
                (Math.sin(refLatRad) - Math.cos(x + latRad - Math.PI / 2))
                / (Math.cos(latRad) * Math.sin(x)) + 1.0);

        // The angle is kept only when lngDiff is negative and its magnitude is below π; otherwise
        // it becomes 2π minus the angle.
        if (!(Math.abs(lngDiff) < Math.PI) || !(lngDiff < 0.0)) {
            angle = 2 * Math.PI - angle;
        }
        return Math.toDegrees(angle);
   }

}
