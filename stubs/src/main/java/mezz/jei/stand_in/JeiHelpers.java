// Stand-in for JEI's mezz.jei.stand_in.JeiHelpers, written from this mod's calls; not the real class.
package mezz.jei.stand_in;

import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;

public class JeiHelpers implements IJeiHelpers {
    private final IGuiHelper guiHelper;

    public JeiHelpers(IGuiHelper guiHelper) {
        this.guiHelper = guiHelper;
    }

    @Override
    public IGuiHelper getGuiHelper() { return guiHelper; }
}
