package bravito.emojis9.object;

/**
 * One emoji: the raw GIF resource that its row, page and thumbnail load and that its row shares.
 */
public class ItemDetail {
    private int id;

    public ItemDetail(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
