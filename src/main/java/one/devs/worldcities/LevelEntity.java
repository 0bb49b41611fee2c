/*
 * Holds one level: its id, its option strings, the right answer, an explanatory text and a mutable
 * answer state. Queries builds these from database rows. Lists of them are compared by value to
 * detect levels that changed.
 */
package one.devs.worldcities;

import java.util.List;
import java.util.Objects;

/**
 * One level; state 2 or more is unanswered, 1 right, 0 wrong. Equality covers every field, so
 * LevelsAdapter.animateTo redraws a level whose state changed.
 */
public class LevelEntity {
    private final int id;
    private final List<String> versions;
    private final String answer;
    private final String description;
    /**
     * The only mutable field. Because equals and hashCode read it, an entity whose state changes
     * also changes its hash, so it should not be mutated while held in a hash-based collection.
     */
    private int correct;

    public LevelEntity(int id, List<String> versions, String answer, String description, int correct) {
        this.id = id;
        this.versions = versions;
        this.answer = answer;
        this.description = description;
        this.correct = correct;
    }

    public int getId() {
        return id;
    }

    public List<String> getVersions() {
        return versions;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the raw state code rather than a boolean, so callers compare it with 0, 1 or 2 and
     * up.
     */
    public int isCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LevelEntity)) return false;
        LevelEntity that = (LevelEntity) o;
        // versions, answer and description are dereferenced here, so a null in any of them on this
        // side throws NullPointerException.
        return id == that.id && correct == that.correct && versions.equals(that.versions)
                && answer.equals(that.answer) && description.equals(that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, versions, answer, description, correct);
    }
}
