package fr.pcsoft.wdjava.core.binding;

class EmptyHolder
{
	// This class is used to differentiate overloaded constructors
}
