/*
 * Polygon element attributes; the points handling is inherited unchanged from PointsAttributes.
 */
package fr.pcsoft.wdjava.ui.svg;

final class PolygonAttributes
        extends PointsAttributes
{
}
