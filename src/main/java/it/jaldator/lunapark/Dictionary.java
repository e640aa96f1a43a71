/*
 * Builds a word list in the game's current language and a map that pairs each localized word with
 * a fixed English name, so callers can move between the word shown to the player and a name that
 * does not depend on the language. The constructor fills the English list first. generateWords
 * then reads the language from the running LunaPark instance, fills the localized list for it, and
 * zips the two lists by position into the map. getGlobalWord and getLocalWord query that map in
 * opposite directions, and getWords exposes the localized list itself. The language is read only
 * once, at construction, so a later language change takes effect only in a new Dictionary.
 */
package it.jaldator.lunapark;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Holds two parallel arrays of 36 entries and a map built from them. The arrays must stay the same
 * length and in the same order, because index i in one is taken to mean the same thing as index i
 * in the other.
 */
public class Dictionary {

    /**
     * Reference to the running application, used only to read its language setting while the lists
     * are generated.
     */
    private LunaPark game;
    /**
     * Localized words for the language chosen at construction, in the same order as ukWords; this
     * is the array getWords hands out.
     */
    private Array<String> words;
    /**
     * English names that act as language-independent keys. Entry i is paired with entry i of
     * words, so reordering or inserting here without the same change in every language block of
     * generateWords would shift every later pair.
     */
    private Array<String> ukWords;
    /**
     * Maps each localized word to its English name. English names are the values here, so a lookup
     * from English to local has to search the values.
     */
    private ObjectMap<String, String> wordToUK;

    /**
     * Needs the libGDX application to be running with a LunaPark as its listener; otherwise
     * Gdx.app is not set, or the cast below throws a ClassCastException.
     */
    public Dictionary() {
        this.game = ((LunaPark) Gdx.app.getApplicationListener());
        words = new Array<>();
        ukWords = new Array<>();
        wordToUK = new ObjectMap<>();
        // The English list is filled before generateWords runs because that method's final loop
        // reads ukWords by index; with an empty ukWords, the first get would throw
        // IndexOutOfBoundsException.
        ukWords.add("UFO");
        ukWords.add("Tree");
        ukWords.add("Flag");
        ukWords.add("Castle");
        ukWords.add("Swan");
        ukWords.add("Carrot");
        ukWords.add("Camel");
        ukWords.add("Rabbit");
        ukWords.add("Dragon");
        ukWords.add("Fairy");
        ukWords.add("Phoenix");
        ukWords.add("Seal");
        ukWords.add("Mushroom");
        ukWords.add("Cat");
        ukWords.add("Genie");
        ukWords.add("Icecream");
        ukWords.add("Hamburger");
        ukWords.add("Lamp");
        ukWords.add("Wolf");
        ukWords.add("Moon");
        ukWords.add("Car");
        ukWords.add("Hammer");
        ukWords.add("Ball");
        ukWords.add("Pyramid");
        ukWords.add("Saucepan");
        ukWords.add("Fish");
        ukWords.add("Octopus");
        ukWords.add("Planet");
        ukWords.add("Balloon");
        ukWords.add("Robot");
        ukWords.add("Shuttle");
        ukWords.add("Witch");
        ukWords.add("Cup");
        ukWords.add("Carpet");
        ukWords.add("Vase");
        ukWords.add("Pumpkin");
        // Runs last, once all three collections exist and the English list is complete.
        generateWords();
    }

    /**
     * Appends the 36 words for the current language to words, then pairs them with ukWords by
     * position. It adds to words rather than replacing it, so it expects words to be empty; the
     * constructor is its only caller.
     */
    private void generateWords() {
        // Picks one block by the language enum. Every block adds the same things in the same
        // order, so a word's position, not its spelling, decides its English pair. A null language
        // would make this switch throw a NullPointerException.
        switch (game.language) {
            case ITALIAN:
                words.add("UFO");
                words.add("Albero");
                words.add("Bandiera");
                words.add("Castello");
                words.add("Cigno");
                words.add("Carota");
                words.add("Cammello");
                words.add("Coniglio");
                words.add("Drago");
                words.add("Fata");
                words.add("Fenice");
                words.add("Foca");
                words.add("Fungo");
                words.add("Gatto");
                words.add("Genio");
                words.add("Gelato");
                words.add("Hamburger");
                words.add("Lampada");
                words.add("Lupo");
                words.add("Luna");
                words.add("Macchina");
                words.add("Martello");
                words.add("Palla");
                words.add("Piramide");
                words.add("Pentola");
                words.add("Pesce");
                words.add("Piovra");
                words.add("Pianeta");
                words.add("Palloncino");
                words.add("Robot");
                words.add("Shuttle");
                words.add("Strega");
                words.add("Tazza");
                words.add("Tappeto");
                words.add("Vaso");
                words.add("Zucca");
                break;
            case FRENCH:
                words.add("UFO");
                words.add("Arbre");
                words.add("Drapeau");
                words.add("Château");
                words.add("Cygne");
                words.add("Carotte");
                words.add("Chameau");
                words.add("Lapin");
                words.add("Dragon");
                words.add("Fée");
                words.add("Phénix");
                words.add("Phoque");
                words.add("Champignon");
                words.add("Chat");
                words.add("Génie");
                words.add("Glace");
                words.add("Hamburger");
                words.add("Lampe");
                words.add("Loup");
                words.add("Lune");
                words.add("Machine");
                words.add("Marteau");
                words.add("Balle");
                words.add("Pyramide");
                words.add("Casserole");
                words.add("Poisson");
                words.add("Pieuvre");
                words.add("Planète");
                words.add("Ballon");
                words.add("Robot");
                words.add("Shuttle");
                words.add("Sorcière");
                words.add("Tasse");
                words.add("Tapis");
                words.add("Vase");
                words.add("Citrouille");
                break;
            case SPANISH:
                words.add("UFO");
                words.add("Árbol");
                words.add("Bandera");
                words.add("Castillo");
                words.add("Cisne");
                words.add("Zanahoria");
                words.add("Camello");
                words.add("Conejo");
                words.add("Dragón");
                words.add("Hada");
                words.add("Fénix");
                words.add("Foca");
                words.add("Seta");
                words.add("Gato");
                words.add("Genio");
                words.add("Helado");
                words.add("Hamburguesa");
                words.add("Lámpara");
                words.add("Lobo");
                words.add("Luna");
                words.add("Coche");
                words.add("Martillo");
                words.add("Pelota");
                words.add("Pirámide");
                words.add("Olla");
                words.add("Pescado");
                words.add("Pulpo");
                words.add("Planeta");
                words.add("Pelotita");
                words.add("Robot");
                words.add("Shuttle");
                words.add("Bruja");
                words.add("Taza");
                words.add("Alfombra");
                words.add("Jarrón");
                words.add("Calabaza");
                break;
            case CATALAN:
                words.add("UFO");
                words.add("Arbre");
                words.add("Bandera");
                words.add("Castell");
                words.add("Cigne");
                words.add("Pastanaga");
                words.add("Camell");
                words.add("Conill");
                words.add("Drac");
                words.add("Fada");
                words.add("Fènix");
                words.add("Foca");
                words.add("Bolet");
                words.add("Gat");
                words.add("Geni");
                words.add("Gelat");
                words.add("Hamburguesa");
                words.add("Làmpada");
                words.add("Llop");
                words.add("Lluna");
                words.add("Cotxe");
                words.add("Martell");
                words.add("Pilota");
                words.add("Piràmide");
                words.add("Olla");
                words.add("Peix");
                words.add("Pop");
                words.add("Planeta");
                words.add("Piloteta");
                words.add("Robot");
                words.add("Shuttle");
                words.add("Bruixa");
                words.add("Tassa");
                words.add("Estora");
                words.add("Gerro");
                words.add("Carbassa");
                break;
            case GERMAN:
                words.add("UFO");
                words.add("Baum");
                words.add("Fahne");
                words.add("Schloss");
                words.add("Schwan");
                words.add("Karotte");
                words.add("Kamel");
                words.add("Kaninchen");
                words.add("Drache");
                words.add("Fee");
                words.add("Phönix");
                words.add("Robbe");
                words.add("Pilz");
                words.add("Katze");
                words.add("Dschinn");
                words.add("Eis");
                words.add("Hamburger");
                words.add("Lampe");
                words.add("Wolf");
                words.add("Mond");
                words.add("Auto");
                words.add("Hammer");
                words.add("Ball");
                words.add("Pyramide");
                words.add("Topf");
                words.add("Fisch");
                words.add("Krake");
                words.add("Planet");
                words.add("Luftballon");
                words.add("Roboter");
                words.add("Shuttle");
                words.add("Hexe");
                words.add("Tasse");
                words.add("Teppich");
                words.add("Vase");
                words.add("Kürbis");
                break;
            case DUTCH:
                words.add("UFO");
                words.add("Boom");
                words.add("Vlag");
                words.add("Kasteel");
                words.add("Zwaan");
                words.add("Wortel");
                words.add("Kameel");
                words.add("Konijn");
                words.add("Draak");
                words.add("Fee");
                words.add("Feniks");
                words.add("Zeehond");
                words.add("Paddenstoel");
                words.add("Kat");
                words.add("Geest");
                words.add("IJs");
                words.add("Hamburger");
                words.add("Lamp");
                words.add("Wolf");
                words.add("Maan");
                words.add("Auto");
                words.add("Hamer");
                words.add("Bal");
                words.add("Piramide");
                words.add("Pan");
                words.add("Vis");
                words.add("Inktvis");
                words.add("Planeet");
                words.add("Ballon");
                words.add("Robot");
                words.add("Shuttle");
                words.add("Heks");
                words.add("Mok");
                words.add("Tapijt");
                words.add("Vaas");
                words.add("Pompoen");
                break;
            case PORTUGUESE:
                words.add("UFO");
                words.add("Árvore");
                words.add("Bandeira");
                words.add("Castelo");
                words.add("Cisne");
                words.add("Cenoura");
                words.add("Camelo");
                words.add("Coelho");
                words.add("Dragão");
                words.add("Fada");
                words.add("Fénix");
                words.add("Foca");
                words.add("Fungo");
                words.add("Gato");
                words.add("Gênio");
                words.add("Sorvete");
                words.add("Hambúrguer");
                words.add("Lâmpada");
                words.add("Lobo");
                words.add("Lua");
                words.add("Máquina");
                words.add("Martelo");
                words.add("Bola");
                words.add("Pirâmide");
                words.add("Panela");
                words.add("Peixe");
                words.add("Polvo");
                words.add("Planeta");
                words.add("Balão");
                words.add("Robô");
                words.add("Shuttle");
                words.add("Bruxa");
                words.add("Taça");
                words.add("Tapete");
                words.add("Vaso");
                words.add("Abóbora");
                break;
            case POLISH:
                words.add("UFO");
                words.add("Drzewo");
                words.add("Flaga");
                words.add("Zamek");
                words.add("Łabędź");
                words.add("Marchewka");
                words.add("Wielbłąd");
                words.add("Królik");
                words.add("Smok");
                words.add("Wróżka");
                words.add("Feniks");
                words.add("Foka");
                words.add("Grzyb");
                words.add("Kot");
                words.add("Dżin");
                words.add("Lody");
                words.add("Hamburger");
                words.add("Lampa");
                words.add("Wilk");
                words.add("Księżyc");
                words.add("Maszyna");
                words.add("Młotek");
                words.add("Piłka");
                words.add("Piramida");
                words.add("Garnek");
                words.add("Ryba");
                words.add("Ośmiornica");
                words.add("Planeta");
                words.add("Balonik");
                words.add("Robot");
                words.add("Shuttle");
                words.add("Wiedźma");
                words.add("Filiżanka");
                words.add("Dywan");
                words.add("Wazon");
                words.add("Dynia");
                break;
            case GREEK:
                words.add("UFO");
                words.add("Δέντρο");
                words.add("Σημαία");
                words.add("Κάστρο");
                words.add("Κύκνος");
                words.add("Καρότο");
                words.add("Καμήλα");
                words.add("Κουνέλι");
                words.add("Δράκος");
                words.add("Νερα\u0390δα");
                words.add("Φοίνικας");
                words.add("Φώκια");
                words.add("Μανιτάρι");
                words.add("Γάτος");
                words.add("Τζίνι");
                words.add("Παγωτό");
                words.add("Hamburger");
                words.add("Λυχνάρι");
                words.add("Λύκος");
                words.add("Φεγγάρι");
                words.add("Αυτοκίνητα");
                words.add("Σφυρί");
                words.add("Μπάλα");
                words.add("Πυραμίδα");
                words.add("Κατσαρόλα");
                words.add("Ψάρι");
                words.add("Χταπόδι");
                words.add("Πλανήτης");
                words.add("Μπαλάκι");
                words.add("Ρομπότ");
                words.add("Shuttle");
                words.add("Μάγισσα");
                words.add("Φλιτζάνι");
                words.add("Χαλί");
                words.add("Βάζο");
                words.add("Κολοκύθα");
                break;
            case TURKEY:
                words.add("UFO");
                words.add("Ağaç");
                words.add("Bayrak");
                words.add("Kale");
                words.add("Kuğu");
                words.add("Havuç");
                words.add("Deve");
                words.add("Tavşan");
                words.add("Ejderha");
                words.add("Peri");
                words.add("Anka");
                words.add("Fok");
                words.add("Mantar");
                words.add("Kedi");
                words.add("Cin");
                words.add("Dondurma");
                words.add("Hamburger");
                words.add("Lamba");
                words.add("Kurt");
                words.add("Ay");
                words.add("Makine");
                words.add("Çekiç");
                words.add("Top");
                words.add("Piramit");
                words.add("Tencere");
                words.add("Balık");
                words.add("Ahtapot");
                words.add("Gezegen");
                words.add("Balon");
                words.add("Robot");
                words.add("Shuttle");
                words.add("Cadı");
                words.add("Fincan");
                words.add("Halı");
                words.add("Vazo");
                words.add("Balkabağı");
                break;
            // Any language without its own case falls here and uses the English words themselves,
            // so the map ends up sending each word to itself.
            default:
                words.add("UFO");
                words.add("Tree");
                words.add("Flag");
                words.add("Castle");
                words.add("Swan");
                words.add("Carrot");
                words.add("Camel");
                words.add("Rabbit");
                words.add("Dragon");
                words.add("Fairy");
                words.add("Phoenix");
                words.add("Seal");
                words.add("Mushroom");
                words.add("Cat");
                words.add("Genie");
                words.add("Icecream");
                words.add("Hamburger");
                words.add("Lamp");
                words.add("Wolf");
                words.add("Moon");
                words.add("Car");
                words.add("Hammer");
                words.add("Ball");
                words.add("Pyramid");
                words.add("Saucepan");
                words.add("Fish");
                words.add("Octopus");
                words.add("Planet");
                words.add("Balloon");
                words.add("Robot");
                words.add("Shuttle");
                words.add("Witch");
                words.add("Cup");
                words.add("Carpet");
                words.add("Vase");
                words.add("Pumpkin");
                // Maps each English word to itself. ObjectMap.put replaces the value of an
                // existing key, so the pass after the switch leaves these entries as they are,
                // because ukWords holds the same words in the same order.
                for (String word: words) {
                    wordToUK.put(word, word);
                }
                break;
        }

        // Zips the two lists by index; for Italian, i = 1 pairs words.get(1), "Albero", with
        // ukWords.get(1), "Tree". The bound comes from words, so a block with more entries than
        // ukWords would throw IndexOutOfBoundsException from ukWords.get, and one with fewer would
        // leave its last English names with no localized key.
        for (int i = 0; i < words.size; i++) {
            // put replaces any earlier value for the same key, so if a localized word appeared
            // twice in one block, only the English name at its last position would be kept.
            wordToUK.put(words.get(i), ukWords.get(i));
        }
    }

    /**
     * Translates a localized word to its English name, for example "Albero" to "Tree" under
     * Italian. A word not in the current list, including a word from another language, gives null.
     * Matching uses String equals and hashCode, so it is exact and case-sensitive.
     */
    public String getGlobalWord(String key) {
        return wordToUK.get(key);
    }

    /**
     * Translates an English name back to the current language, for example "Tree" to "Albero"
     * under Italian, and returns null when no entry has that value.
     */
    public String getLocalWord(String value) {
        // With identity set to false, findKey compares values with equals, so an equal string
        // built elsewhere still matches. It walks the map's entries one by one, so its cost grows
        // with the 36 entries instead of being a single hash lookup. Each English name appears
        // once in ukWords, so at most one key can match.
        return wordToUK.findKey(value, false);
    }

    /**
     * Returns the dictionary's own array, not a copy, so a caller that adds, removes or reorders
     * entries changes what later callers see. wordToUK is not rebuilt, so both lookups keep the
     * pairs made at construction.
     */
    public Array<String> getWords() {
        return words;
    }

}
