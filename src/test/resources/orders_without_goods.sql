-- A sale and a return of 人民路店 (S001) without goods lines, each the newest of its list; the
-- totals of such an order are 0.
DROP VIEW sale_total;
CREATE VIEW sale_total AS
    SELECT s.id AS sale_id, COALESCE(SUM(l.price * l.count), 0) AS total,
           COALESCE(SUM(g.cost * l.count), 0) AS cost, COALESCE(SUM(l.count), 0) AS units
    FROM sale s LEFT JOIN sale_line l ON l.sale_id = s.id LEFT JOIN goods g ON g.id = l.goods_id GROUP BY s.id;

INSERT INTO sale VALUES (31, 'S001', 'XS2604130001', 'sale', 'U0001', '现金', '', 0, 0, '2026-04-13 10:00:00', NULL, NULL);
INSERT INTO sale VALUES (32, 'S001', 'TH2603220001', 'return', 'U0002', '现金', '', 0, 0, '2026-03-22 10:00:00', '顾客买错', '');
