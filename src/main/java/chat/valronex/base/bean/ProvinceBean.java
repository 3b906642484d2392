/*
 * Models a three-level area tree, from province to city (Municipal) to district, with each level's
 * lower level held in a list named children. Each toString returns only the name.
 */
package chat.valronex.base.bean;

import java.util.List;

/**
 * One province of assets/area.json, with its cities and their districts. Each level shows its
 * name in the area picker.
 */
public class ProvinceBean {
    private String name;
    private List<Municipal> children;

    public String getName() {
        return name;
    }

    public List<Municipal> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class Municipal {
        private String name;
        private List<District> children;

        public String getName() {
            return name;
        }

        /**
         * Only Municipal has a name setter, so a city entry can be renamed after parsing while
         * provinces and districts keep their parsed names.
         */
        public void setName(String name) {
            this.name = name;
        }

        public List<District> getChildren() {
            return children;
        }

        @Override
        public String toString() {
            return name;
        }

        public static class District {
            private String name;

            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        }
    }
}
