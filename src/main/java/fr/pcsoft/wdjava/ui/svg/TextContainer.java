package fr.pcsoft.wdjava.ui.svg;

/**
 * A container that holds the texts of the image.
 */
interface TextContainer extends SvgContainer {
}
