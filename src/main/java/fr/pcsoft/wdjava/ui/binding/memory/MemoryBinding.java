/*
 * Binds a control to an in-memory collection variable found by name. validate resolves the name to
 * a CollectionType through setName, initialises the control's bindings, caches the element count
 * with refreshCount, then has reset add one binding item per element. resolve evaluates a property
 * path on the element at the current index when the path targets the bound collection. These steps
 * share the collection, the cached count and the index, and most range, state and editing hooks do
 * nothing or return false.
 */
package fr.pcsoft.wdjava.ui.binding.memory;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.Bindable;
import fr.pcsoft.wdjava.core.binding.BindingType;
import fr.pcsoft.wdjava.core.binding.PropertyBinding;
import fr.pcsoft.wdjava.core.binding.PropertyPath;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.Conversions;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.types.collection.CollectionType;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.binding.DataBinding;
import fr.pcsoft.wdjava.ui.champs.BindableControl;
import fr.pcsoft.wdjava.ui.champs.ControlItem;
import fr.pcsoft.wdjava.ui.PCodeHost;

public class MemoryBinding implements DataBinding<CollectionType> {

    /**
     * Built once at class load; keys[0] is compared in setKey and the other entries select
     * messages in setName and getItem.
     */
    private static final String[] keys = {
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars(""))
    };

    static private char[] toChars(String value) {
        char[] data = value.toCharArray();

        if (data.length == 1)
            data[0] ^= 0x2a;

        return data;
    }

    /**
     * XORs each char in place with one of five constants chosen by its position modulo 5, then
     * interns the result so equal strings share one instance.
     */
    static private String decrypt(char[] data) {
        int key;
        int l = data.length;

        for (int i = 0; l > i; i++) {
            switch (i % 5) {
                case 0: {
                    key = 127;
                    break;
                }
                case 1: {
                    key = 108;
                    break;
                }
                case 2: {
                    key = 56;
                    break;
                }
                case 3: {
                    key = 62;
                    break;
                }
                default: {
                    key = 42;
                }
            }
            data[i] ^= key;
        }
        return new String(data).intern();
    }

    private String name = null;
    /**
     * Stays null until setName finds a variable of collection type; isEmpty tests only this null,
     * not the element count.
     */
    private CollectionType collection = null;
    /**
     * Element position read by resolve; reset advances it once per added item and flush puts it
     * back to 0.
     */
    private int index = 0;

    /**
     * Element count cached by refreshCount and used by reset, so it can lag behind getCount, which
     * reads the collection on each call.
     */
    private long count = 0;

    private boolean autoInit = false;

    private BindableControl control;

    public MemoryBinding(BindableControl p_control,
                         String p_name) {
        super();
        control = p_control;
        name = p_name;
    }

    @Override
    public int size() {
        return getCount();
    }

    @Override
    public WDObjet resolve(Bindable p_source) {
        if (p_source instanceof PropertyBinding) {
            final PropertyPath path = ((PropertyBinding) p_source).getPath(0);
            if (path != null && path.getTarget() == collection) {
                final WDObjet element = collection.getElementAt(index);
                if (element != null) {
                    try {
                        return path.resolve(element);
                    }
                    catch (WDException e) {
                        throw e;
                    }
                }
            }
        }
        return Bindable.placeholder;
    }

    @Override
    public void setIndex(int p_index) {
        control.removeAllBindingItem();
        refreshCount();
        reset();
    }

    @Override
    public void setRange(int p_start,
                         int p_count,
                         boolean p_refresh) {
        // On ne fait rien...
    }

    @Override
    public void setItemState(int p_index,
                             boolean p_selected,
                             boolean p_force) {
        // On ne fait rien...
    }

    @Override
    public void setKey(String p_typeSoft) {
        try {
            if (p_typeSoft.equalsIgnoreCase(keys[0])) {
                ((PCodeHost) control).appelPCode(14);
            }
        }
        catch (WDException e) {
            throw e;
        }
        setIndex(0);
    }

    @Override
    public void setEnabled(boolean p_status) {
        // Ben, on ne fait rien...
    }

    @Override
    public boolean isRangeValid(int p_start,
                                int p_count) {
        return false;
    }

    @Override
    public boolean matchesValue(WDObjet p_value) {
        return false;
    }

    @Override
    public Object getItem(int p_index) {
        ControlItem item = null;
        final int nbItem = control.getItemCount();
        if (p_index < 0 || p_index >= nbItem) {
            try {
                if (control.getItemCount() == 0)
                    WDErreurManager.raiseError(Messages.getMessage(keys[3]) + "\n" +
                            Messages.getMessage(keys[5],
                                    control.getNom(),
                                    String.valueOf(Conversions.toExternalIndex(p_index))));
            }
            catch (WDException e) {
                throw e;
            }

            WDErreurManager.raiseError(Messages.getMessage(keys[2],
                    control.getNom())
                    + "\n" +
                    Messages.getMessage(keys[4], Conversions.toExternalIndex(p_index) + "", control.getNom(), "", String.valueOf(nbItem)));

        }
        else {
            try {
                item = control.getItemAt(p_index);
            }
            catch (WDException e) {
                throw e;
            }
        }
        return item;
    }

    @Override
    public void onItemSwap(int p_index,
                           int p_position) {
        // On ne fait rien...
    }

    @Override
    public void onItemSelected(int p_index,
                               boolean p_selected) {
        // On ne fait rien...
    }

    @Override
    public void setName(String p_name) {
        try {
            if (collection != null) {
                flush();
                collection = null;
            }
        }
        catch (WDException e) {
            throw e;
        }

        if (!StringUtils.isEmpty(p_name)) {
            String varName = p_name.trim();
            if (varName.startsWith(""))
                varName = varName.substring(1);

            final WDObjet temp = WDIndirection.rechercherVariable(varName, 5);
            if (temp != null) {
                try {
                    collection = temp.checkType(CollectionType.class);
                    if (collection == null)
                        WDErreurManager.raiseError(Messages.getMessage(
                                keys[1], varName, control.getNom()));
                }
                catch (WDException e) {
                    throw e;
                }
            }
        }
    }

    public final void setAutoInit(boolean p_autoInit) {
        autoInit = p_autoInit;
    }

    @Override
    public boolean isEmpty() {
        try {
            return collection == null;
        }
        catch (WDException e) {
            throw e;
        }
    }

    @Override
    public void reset() {
        if (collection != null) {
            int idx = control.getItemCount();

            index = 0;
            long i = 0;
            while (i < count) {
                control.addBindingItem(idx);
                index++;
                i++;
                idx++;
            }
        }
    }

    @Override
    public void validate() throws WDException {
        try {
            setName(name);
            if (collection != null) {
                control.initLiaisonsBinding();
                refreshCount();
                reset();
            }
        }
        catch (WDException e) {
            throw e;
        }
    }

    @Override
    public boolean isItemVisible(int p_index) {
        return false;
    }

    @Override
    public boolean isItemEditable(int p_index) {
        return false;
    }

    @Override
    public int getCount() {
        try {
            return collection != null ? (int) collection.getCount() : 0;
        }
        catch (WDException e) {
            throw e;
        }
    }

    @Override
    public void refreshCount() {
        try {
            if (collection != null)
                count = collection.getCount();
        }
        catch (WDException e) {
            throw e;
        }
    }

    @Override
    public BindingType getType() {
        return BindingType.MEMORY;
    }

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public void flush() {
        index = 0;
    }

    @Override
    public boolean isAutoInit() {
        return autoInit;
    }

    /**
     * Permet de savoir si la liaison est active ou non.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void open() {
        // Ne rien faire...
    }

    /**
     * Permet de fermer la liaison ainsi que toutes les ressources lié à la liaison.
     */
    @Override
    public void close() {
        collection = null;
        control = null;
        name = null;
    }

    @Override
    public CollectionType getValue() {
        return collection;
    }

    @Override
    public boolean hasNoItems() {
        return false;
    }

    @Override
    public void clear() {
        // Rien à faire...
    }

    @Override
    public boolean isModified() {
        return false;
    }
}
