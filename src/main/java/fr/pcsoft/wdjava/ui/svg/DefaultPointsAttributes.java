package fr.pcsoft.wdjava.ui.svg;

final class DefaultPointsAttributes
        extends PointsAttributes
{
}
