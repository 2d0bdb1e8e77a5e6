package fr.pcsoft.wdjava.ui.font;

/**
 * Interface décrivant la manière d'utiliser les attributs de mise en forme des fontes on s'appuye desus pour exécuter
 * les actions et obtenir les différentes valeurs.
 *
 */
public interface FontStyleFlags {

    /**
     * Flag de style de police "Normal" qui représenter tous les styles "0"
     */
    int NORMAL = 0;
    /**
     * Flag de style de caractères "Gras" indiquant qu'il faut utilisé le gras.
     */
    int BOLD = 1;
    /**
     * Flag de style de caractères "Italique" indiquant qu'il faut utilisé l'italique.
     */
    int ITALIC = 2;
    /**
     * Flag de style de caractères "Souligné" indiquant qu'il faut utilisé le soulignage.
     */
    int UNDERLINE = 4;

    /**
     * Flag de style de caractères "Barré" indiquant qu'il faut utilisé le barré.
     */
    int STRIKE_THROUGH = 8;

    /**
     * Permet de savoir si les caractères doivent être Gras ou non.
     *
     * @return <code>true</code> si les caractères doivent être en gras.
     */
    boolean isBold();

    /**
     * Permet de savoir si les caractères doivent être Souligné ou non.
     *
     * @return <code>true</code> si les caractères doivent être en souligné.
     */
    boolean isUnderlined();

    /**
     * Permet de savoir si les caractères doivent être italique (Penché) ou non.
     *
     * @return <code>true</code> si les caractères doivent être en italique.
     */
    boolean isItalic();

    /**
     * Permet de connaitre la taille de la police.
     *
     * @return la taille de la police.
     */
    int getSize();

    /**
     * Permet de récupérer les attributs de mise en forme de la police.
     *
     * @return les attributs de mise en forme de la police.
     */
    int getStyleFlags();

    /**
     * Permet d'indiquer si la police doit être barré ou non.
     *
     * @return <code>true</code> si la police doit être barrée.
     */
    boolean isStrikeThrough();

    /**
     * Permet d'indiquer si la police doit être en majuscule ou non.
     *
     * @return <code>true</code> si la police doit être en majuscule.
     */
    boolean isCapitalized();

    /**
     * Permet de récupérer la famille de la police utilisée.
     *
     * @return la famille de la police à utilisée.
     */
    String getFamily();
}
