/*
 * Runs a notes app inside the phone screen with two pages: a list of saved notes and an editor
 * made of two text boxes. Notes live in two static parallel lists, so every instance of the screen
 * reads and edits the same data while the class stays loaded. mouseClicked switches pages and
 * copies text between the lists and the boxes, and renderApp draws the page chosen by currentPage.
 * Both walk the same vertical layout, so each click zone lines up with what is drawn.
 */
package com.valnezo.client.gui.phone.maxos.apps;

import com.valnezo.client.gui.phone.maxos.MaxOsAppScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class MaxOsNotesScreen extends MaxOsAppScreen {

    private enum NotesPage {
        LIST,
        EDIT
    }

    private NotesPage currentPage = NotesPage.LIST;

    // Liste statique des titres et des contenus
    private static final List<String> noteTitles = new ArrayList<>();
    /**
     * Index i of noteTitles pairs with index i of noteContents; every insert and set below changes
     * both lists at the same position to keep them aligned.
     */
    private static final List<String> noteContents = new ArrayList<>();

    // Ajout de données par défaut
    static {
        // Seeds two sample notes when the class is first loaded, before any screen exists.
        if (noteTitles.isEmpty()) {
            noteTitles.add("Code du bunker secret");
            noteContents.add("Le code est 4815");
            noteTitles.add("Courses pour ce soir");
            noteContents.add("Pain, Beurre, Lait...");
        }
    }

    private EditBox titleBox;
    private EditBox contentBox;

    private int selectedNoteIndex = -1; // -1 = Nouvelle note

    public MaxOsNotesScreen() {
        super(Component.literal("Notes"));
    }

    @Override
    protected void initApp() {
        int y = guiTop + 50;

        // Both boxes start hidden because the screen opens on the list page; a click on [+] or on
        // a note row shows them, and Done hides them again.
        titleBox = new EditBox(font, guiLeft + 15, y, 120, 20, Component.literal("Titre"));
        titleBox.setMaxLength(30);
        titleBox.setVisible(false);
        addRenderableWidget(titleBox);

        contentBox = new EditBox(font, guiLeft + 15, y + 30, 120, 80, Component.literal("Contenu"));
        contentBox.setMaxLength(200);
        contentBox.setVisible(false);
        addRenderableWidget(contentBox);
    }

    @Override
    protected int getAppBackgroundColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Widgets get the click first, so a press inside a visible edit box is consumed before the
        // page hit zones below are tested.
        if (super.mouseClicked(mouseX, mouseY, button))
            return true;

        int y = guiTop + 20;

        if (currentPage == NotesPage.LIST) {
            // Bouton [+]
            if (mouseX >= guiLeft + PHONE_WIDTH - 35 && mouseX <= guiLeft + PHONE_WIDTH - 15 && mouseY >= y && mouseY <= y + 15) {
                currentPage = NotesPage.EDIT;
                selectedNoteIndex = -1; // Nouvelle note
                titleBox.setValue("");
                contentBox.setValue("");
                titleBox.setVisible(true);
                contentBox.setVisible(true);
                return true;
            }

            // Clic sur une note
            y += 75; // Décalage vers la liste (20 top + 25 title + 30 search)
            // Rows start 95 pixels below guiTop and step by 35, matching renderApp, and each row
            // takes clicks over its first 30 pixels, so the 5-pixel gaps select nothing; the
            // second note answers from guiTop+130 to guiTop+160.
            for (int i = 0; i < noteTitles.size(); i++) {
                if (mouseX >= guiLeft + 15 && mouseX <= guiLeft + PHONE_WIDTH && mouseY >= y && mouseY <= y + 30) {
                    currentPage = NotesPage.EDIT;
                    selectedNoteIndex = i;
                    titleBox.setValue(noteTitles.get(i));
                    contentBox.setValue(noteContents.get(i));
                    titleBox.setVisible(true);
                    contentBox.setVisible(true);
                    return true;
                }
                y += 35;
            }
        } else if (currentPage == NotesPage.EDIT) {
            // Bouton Terminer
            if (mouseX >= guiLeft + 10 && mouseX <= guiLeft + 60 && mouseY >= y && mouseY <= y + 15) {
                String title = titleBox.getValue();
                String body = contentBox.getValue();

                // A note with both fields empty is not saved, yet the page still returns to the
                // list; a body without a title is saved as "Nouvelle note", so title "" and body
                // "milk" become ("Nouvelle note", "milk").
                if (!title.isEmpty() || !body.isEmpty()) {
                    if (title.isEmpty())
                        title = "Nouvelle note";

                    if (selectedNoteIndex == -1) {
                        // New notes go to index 0 so they appear at the top of the list, shifting
                        // existing entries down by one.
                        noteTitles.add(0, title);
                        noteContents.add(0, body);
                    } else {
                        noteTitles.set(selectedNoteIndex, title);
                        noteContents.set(selectedNoteIndex, body);
                    }
                }

                currentPage = NotesPage.LIST;
                titleBox.setVisible(false);
                contentBox.setVisible(false);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void renderApp(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int titleColor = 0xFFEAB308; // Orange clair

        int y = guiTop + 20;

        if (currentPage == NotesPage.LIST) {
            // "< Dossiers" et "[+]"
            guiGraphics.drawString(font, "< Dossiers", guiLeft + 15, y, titleColor, false);
            guiGraphics.drawString(font, "[+]", guiLeft + PHONE_WIDTH - 30, y, titleColor, false);

            y += 20;
            // Push, translate and scale, then pop, so only the heading is drawn at 1.8x and later
            // text keeps normal size.
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(guiLeft + 15, y, 0);
            guiGraphics.pose().scale(1.8f, 1.8f, 1.0f); // Titre grand
            guiGraphics.drawString(font, "Notes", 0, 0, 0xFF000000, false);
            guiGraphics.pose().popPose();

            y += 25;

            // Barre de recherche
            guiGraphics.fill(guiLeft + 15, y, guiLeft + PHONE_WIDTH - 15, y + 20, 0xFFE3E3E8); // Gris clair
            guiGraphics.drawString(font, "Rechercher", guiLeft + 35, y + 6, 0xFF8E8E93, false);

            // Petite loupe (simplifié)
            guiGraphics.fill(guiLeft + 22, y + 8, guiLeft + 26, y + 12, 0xFF8E8E93);

            y += 30;

            // Liste des notes
            for (int i = 0; i < noteTitles.size(); i++) {
                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate(guiLeft + 15, y, 0);
                guiGraphics.pose().scale(1.1f, 1.1f, 1.0f);
                guiGraphics.drawString(font, noteTitles.get(i), 0, 0, 0xFF000000, false);
                guiGraphics.pose().popPose();

                // A 25-character body shows its first 20 characters plus "...", while one of
                // exactly 20 characters is shown whole.
                String preview = noteContents.get(i);
                if (preview.length() > 20)
                    preview = preview.substring(0, 20) + "...";

                guiGraphics.drawString(font, "Auj.", guiLeft + 15, y + 12, 0xFF8E8E93, false);
                guiGraphics.drawString(font, preview, guiLeft + 45, y + 12, 0xFF8E8E93, false);

                // Ligne de séparation
                guiGraphics.fill(guiLeft + 15, y + 25, guiLeft + PHONE_WIDTH, y + 26, 0xFFE5E5EA);

                // This 35-pixel step must stay equal to the one in mouseClicked, or clicks will
                // open the wrong note.
                y += 35;
            }

        } else if (currentPage == NotesPage.EDIT) {
            guiGraphics.drawString(font, "< Notes", guiLeft + 15, y, titleColor, false);
            y += 20;

            // Les boxes sont gérées par initApp / widgets
        }
    }
}
