/*
 * Binds a whole expression made of one or more paths. On first use, load splits the expression
 * with StringUtils.split and parses each part into a PropertyPath. writeTo and readFrom then apply
 * every path in order to the given object, and release disposes them and drops the expression.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class PropertyBinding implements Bindable
{
	private LinkedList<PropertyPath> paths;
	private String expression;
	private boolean visible;

	public PropertyBinding(String expression)
	{
		this.visible = true;
		this.expression = expression;
	}

	public PropertyPath getPath(int index)
	{
		load();
		// An index at or past the end gives null.
		return this.paths == null || this.paths.size() <= index?null:this.paths.get(index);
	}

	@Override
	public String getExpression()
	{
		return this.expression;
	}

	@Override
	public void writeTo(WDObjet objetjava)
	{
		load();
		Iterator<PropertyPath> iterator = this.paths.iterator();
		while (iterator.hasNext())
		{
			iterator.next().writeTo(objetjava);
		}
	}

	@Override
	public void setVisible(boolean flag)
	{
		this.visible = flag;
	}

	/**
	 * An empty query matches. Otherwise both sides are normalized, and a leading ':' is added to
	 * the query when the expression has one and the query does not. A prefix matches only at a
	 * segment boundary, so for ":obj.x", "obj" matches but "ob" does not.
	 */
	@Override
	public boolean matches(String string)
	{
		String searched;
		String own;
		if (StringUtils.isEmpty(string))
		{
			return true;
		}
		searched = StringUtils.normalize(string, 20, 0);
		own = StringUtils.normalize(this.expression, 20, 0);
		if (searched.charAt(0) != ':' && own.startsWith(":"))
		{
			searched = ":" + searched;
		}
		if (own.equals(searched))
			return true;
		if (own.startsWith(searched))
		{
			char next = own.charAt(searched.length());
			if (next != '.' && next != ':')
			{
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public WDObjet getValue()
	{
		return placeholder;
	}

	@Override
	public void readFrom(WDObjet objetjava)
	{
		load();
		Iterator<PropertyPath> iterator = this.paths.iterator();
		while (iterator.hasNext())
		{
			iterator.next().readFrom(objetjava);
		}
	}

	@Override
	public void release()
	{
		this.expression = null;
		if (this.paths != null)
		{
			Iterator<PropertyPath> iterator = this.paths.iterator();
			while (iterator.hasNext())
			{
				iterator.next().dispose();
			}
			this.paths.clear();
			this.paths = null;
		}
	}

	@Override
	public boolean isVisible()
	{
		return this.visible;
	}

	public void load()
	{
		if (this.paths == null)
		{
			this.paths = new LinkedList<PropertyPath>();
			Iterator<String> iterator = StringUtils.split(this.expression).iterator();
			while (iterator.hasNext())
			{
				this.paths.add(new PropertyPath(iterator.next()));
			}
			// An expression that yields no paths makes the binding invisible.
			setVisible(!this.paths.isEmpty());
		}
	}
}
